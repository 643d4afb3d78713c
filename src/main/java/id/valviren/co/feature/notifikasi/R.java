package id.valviren.co.feature.notifikasi;

public final class R {
  private R() {
  }
}
