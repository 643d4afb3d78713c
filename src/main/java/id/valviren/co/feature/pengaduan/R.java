package id.valviren.co.feature.pengaduan;

public final class R {
  private R() {
  }
}
