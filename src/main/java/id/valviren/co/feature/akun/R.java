package id.valviren.co.feature.akun;

public final class R {
  private R() {
  }
}
