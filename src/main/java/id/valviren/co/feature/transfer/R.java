package id.valviren.co.feature.transfer;

public final class R {
  private R() {
  }
}
