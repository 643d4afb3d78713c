package id.valviren.co.core.designsystem;

public final class R {
  private R() {
  }

  public static final class color {
    public static int latar_pembuka = 2131099714;

    public static int merah_valviren = 2131099727;

    private color() {
    }
  }

  public static final class drawable {
    public static int ikon_latar_depan = 2131230841;

    public static int ikon_tanda_s = 2131230842;

    public static int logo_tagline = 2131230843;

    public static int logo_wordmark = 2131230844;

    public static int logo_wordmark_garis = 2131230845;

    private drawable() {
    }
  }
}
