package id.valviren.co;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the root component injects ValviRenApp's fields.
 */
@OriginatingElement(
    topLevelClass = ValviRenApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface ValviRenApp_GeneratedInjector {
  void injectValviRenApp(ValviRenApp valviRenApp);
}
