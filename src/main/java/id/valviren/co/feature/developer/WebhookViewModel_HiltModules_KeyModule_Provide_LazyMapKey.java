package id.valviren.co.feature.developer;

public final class WebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeping the view model class tied to the string key below.
   */
  static WebhookViewModel keepFieldType;

  /**
   * A unique name for the mapped type {@link WebhookViewModel}.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.developer.WebhookViewModel";

  private WebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
