package id.valviren.co.feature.sambutan;

public final class R {
  private R() {
  }
}
