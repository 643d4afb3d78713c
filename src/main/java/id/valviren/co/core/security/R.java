package id.valviren.co.core.security;

public final class R {
  private R() {
  }
}
