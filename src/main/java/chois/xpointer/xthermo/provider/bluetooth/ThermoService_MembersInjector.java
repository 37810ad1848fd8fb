/*
 * Sets ThermoService's model field for Dagger: create wraps a provider of ThermoServiceModel, and
 * injectMembers takes one model from it per call and writes it through injectModel, which assigns
 * the field directly, so model must stay non-private.
 */
package chois.xpointer.xthermo.provider.bluetooth;

import chois.xpointer.core.viewModel.ThermoServiceModel;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThermoService_MembersInjector implements MembersInjector<ThermoService> {
  private final Provider<ThermoServiceModel> modelProvider;

  public ThermoService_MembersInjector(Provider<ThermoServiceModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ThermoService> create(Provider<ThermoServiceModel> modelProvider) {
    return new ThermoService_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ThermoService instance) {
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(ThermoService instance, ThermoServiceModel model) {
    instance.model = model;
  }
}
