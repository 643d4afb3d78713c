package id.valviren.co.feature.developer;

public final class R {
  private R() {
  }
}
