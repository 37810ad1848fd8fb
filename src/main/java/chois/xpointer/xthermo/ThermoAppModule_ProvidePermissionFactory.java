/*
 * Supplies a PermissionModel to Dagger from the static ThermoAppModule.providePermission. The
 * method takes no inputs, so a single shared factory instance serves every caller.
 */
package chois.xpointer.xthermo;

import chois.xpointer.core.model.PermissionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThermoAppModule_ProvidePermissionFactory implements Factory<PermissionModel> {
  @Override 
  public PermissionModel get() {  
    return providePermission();
  }

  public static ThermoAppModule_ProvidePermissionFactory create() {  
    // Returns the same shared factory every time rather than building a new one.
    return InstanceHolder.INSTANCE;
  }

  public static PermissionModel providePermission() {  
    return Preconditions.checkNotNullFromProvides(ThermoAppModule.providePermission());
  }

  /**
   * Holder class, so INSTANCE is created only the first time create() touches it; the JVM's class
   * initialisation makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final ThermoAppModule_ProvidePermissionFactory INSTANCE = new ThermoAppModule_ProvidePermissionFactory();
  }
}
