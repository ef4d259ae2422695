/*
 * Shows short toasts and a fixed error dialog built from the message layout.
 */
package com.obravik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.obravik.app.databinding.LayoutMsgDialogBinding;

public final class Alert {
    private Alert() {}

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The message dialog (layout_msg_dialog); OK closes it. */
    public static void somethingWentWrong(Activity activity) {
        LayoutMsgDialogBinding binding = LayoutMsgDialogBinding.inflate(activity.getLayoutInflater());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(binding.getRoot());
        // The text is fixed here, so every caller gets the same message whatever went wrong.
        binding.tvMsg.setText("Something went wrong. Please try again.");
        // OK only dismisses; nothing is reported back to the caller.
        binding.btnOK.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
