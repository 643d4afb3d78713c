/*
 * Holds the fully qualified class name used as the lazy map key for the BindsModule entry,
 * alongside a typed FormAuthViewModel field.
 */
package id.valviren.co.feature.auth;

public final class FormAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FormAuthViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.auth.FormAuthViewModel";

  private FormAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
