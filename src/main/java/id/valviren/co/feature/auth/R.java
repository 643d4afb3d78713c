package id.valviren.co.feature.auth;

public final class R {
    private R() {}
}
