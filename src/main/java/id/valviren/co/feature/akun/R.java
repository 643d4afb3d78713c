package id.valviren.co.feature.akun;

public final class R {
  private R() {
  }

  public static final class string {
    public static int akun_sumber_dana = 2131361792;

    public static int akun_tanggal_lahir = 2131361793;

    public static int umum_batal = 2131361794;

    public static int umum_kirim = 2131361795;

    private string() {
    }
  }
}
