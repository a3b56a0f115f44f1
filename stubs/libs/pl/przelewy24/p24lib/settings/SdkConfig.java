// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): its settings, of which the app sets none.
package pl.przelewy24.p24lib.settings;

public class SdkConfig {
}
