package id.valviren.co.core.network;

public final class R {
  private R() {
  }
}
