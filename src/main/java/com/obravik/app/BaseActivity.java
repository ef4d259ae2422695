/*
 * Gives subclasses ad, donate-sheet and loading-dialog helpers, reading ad unit ids from remote
 * config under the keys passed to the constructor. showInterstitial uses up the one cached
 * interstitial. Once that ad closes, it loads another and calls the listener set by setAdListener.
 * With nothing cached, it calls the listener at once. The loading dialog is built on first use and
 * reused by later show and hide calls.
 */
package com.obravik.app;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obravik.app.databinding.BottomSheetBinding;
import com.obravik.app.databinding.LayoutMyDialogBinding;
import com.obravik.utils.Alert;

/**
 * Ads, the donate sheet and the loading dialog. The constructor takes the remote config keys that
 * hold the banner and interstitial ad unit ids.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Called once the interstitial flow ends, whether or not an ad was shown.
     */
    public interface OnAdCloseListener {
        void gotoNextScreen();
    }

    private final String bannerKey;
    private final String interstitialKey;
    private OnAdCloseListener adListener;
    private InterstitialAd interstitialAd;
    private Dialog loadingDialog;

    public BaseActivity(String bannerKey, String interstitialKey) {
        this.bannerKey = bannerKey;
        this.interstitialKey = interstitialKey;
    }

    public void setAdListener(OnAdCloseListener listener) {
        adListener = listener;
    }

    /**
     * Only the interstitial is loaded here; each banner is loaded into its container through
     * loadBannerADMOB.
     */
    public void loadADS() {
        loadInterstitial();
    }

    public void loadInterstitial() {
        // The callback caches the ad for the next showInterstitial; if two loads finish, the later
        // one replaces the earlier.
        InterstitialAd.load(this, FirebaseRemoteConfig.getInstance().getString(interstitialKey),
                ad -> interstitialAd = ad);
    }

    public void loadBannerADMOB(ViewGroup container) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(FirebaseRemoteConfig.getInstance().getString(bannerKey));
        // Clearing first keeps a repeated call from stacking a second banner in the same
        // container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    /** Shows the loaded interstitial; once it closes, or when none is loaded, the listener moves on. */
    public void showInterstitial() {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            onAdClosed();
            return;
        }
        // The cache is emptied before showing so the same ad is never shown twice; a new one loads
        // only after this one closes.
        interstitialAd = null;
        ad.show(this, () -> {
            loadInterstitial();
            onAdClosed();
        });
    }

    private void onAdClosed() {
        if (adListener != null) {
            adListener.gotoNextScreen();
        }
    }

    /** The donate sheet: each button starts a purchase, Close dismisses it. */
    public void showBottomSheet() {
        BottomSheetBinding binding = BottomSheetBinding.inflate(getLayoutInflater());
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(binding.getRoot());
        MaterialButton[] buttons = {binding.btnDonate1, binding.btnDonate2, binding.btnDonate3};
        for (int i = 0; i < buttons.length; i++) {
            // Buttons map to product ids in order, so the second button buys "donate_2".
            String productId = "donate_" + (i + 1);
            buttons[i].setOnClickListener(v -> BillingClient.launchPurchase(this, productId, paid -> {
                if (paid) {
                    dialog.dismiss();
                    Alert.toast(this, "Thank you for your support");
                } else {
                    Alert.toast(this, "The purchase did not go through");
                }
            }));
        }
        binding.btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void showLoading() {
        // Built once and reused; it cannot be cancelled by back or an outside tap, so only
        // hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(LayoutMyDialogBinding.inflate(getLayoutInflater()).getRoot());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Closes the app. */
    public void exit() {
        // Finishes this activity and every activity below it in the same task.
        finishAffinity();
    }
}
