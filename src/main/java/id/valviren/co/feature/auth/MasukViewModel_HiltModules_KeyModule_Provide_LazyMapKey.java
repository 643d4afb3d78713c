/*
 * Holds the fully qualified class name used as the lazy map key for this KeyModule entry, with a
 * typed MasukViewModel field.
 */
package id.valviren.co.feature.auth;

public final class MasukViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MasukViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.auth.MasukViewModel";

  private MasukViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
