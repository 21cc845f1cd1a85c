package hooks;

/**
 * Stand-in for the hook that loads and shows Download's Yandex interstitial. No ad SDK here: it
 * does nothing, so that ad never loads.
 */
public class AdHook {

    public static void invoke() {
    }
}
