package id.valviren.co.feature.beranda;

public final class R {
    private R() {}
}
