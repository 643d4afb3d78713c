/*
 * Holds the fully qualified class name used as the lazy map key for this BindsModule entry, with a
 * typed KunciViewModel field.
 */
package id.valviren.co.feature.auth;

public final class KunciViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KunciViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.auth.KunciViewModel";

  private KunciViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
