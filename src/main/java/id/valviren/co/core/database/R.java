package id.valviren.co.core.database;

public final class R {
  private R() {
  }
}
