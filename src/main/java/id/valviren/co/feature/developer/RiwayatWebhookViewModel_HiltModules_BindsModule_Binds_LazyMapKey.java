package id.valviren.co.feature.developer;

public final class RiwayatWebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field that keeps the view model class tied to the string key below.
   */
  static RiwayatWebhookViewModel keepFieldType;

  /**
   * A unique name for the mapped type {@link RiwayatWebhookViewModel}.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.developer.RiwayatWebhookViewModel";

  private RiwayatWebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
