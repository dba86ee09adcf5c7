package com.u8.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import channel.reclusion.sdk.R;

import com.brabevel.service.BrabeVelService;
import com.u8.sdk.GameRig;
import com.u8.sdk.plugin.TTSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the example game under Robolectric and plays it as a player would, printing what
 * the SDK shows and every result the game gets. Run with mvn test -Dtest=ExampleGameRun.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        GameRig.waitFor(() -> GameRig.serverRecords() != null);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        GameRig.waitFor(() -> TTSDK.getInstance().isInited());
        System.out.println("== init done; login dialog:");
        game.login();
        GameRig.fillLogin("player1", "secret1");
        GameRig.waitFor(() -> TTSDK.getInstance().getUserId() != null);
        game.enterGame();
        System.out.println("== role data at the channel: " + BrabeVelService.roleRecords());
        System.out.println("== floating user centre:");
        ViewGroup content = game.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle();
        RecyclerView rows = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_floating_window_detailed);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_floating_item_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_floating_item_value)).getText());
        }
        shadowOf(game.getApplication()).getLatestPopupWindow().dismiss();
        GameRig.nextTap();
        game.buyGems();
        GameRig.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_pay_types) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        System.out.println("== pay dialog: " + ((TextView) pay.findViewById(R.id.tv_pay_goods)).getText());
        idle();
        ((RecyclerView) pay.findViewById(R.id.rv_pay_types)).getChildAt(0).performClick();
        System.out.println("  " + ((TextView) pay.findViewById(R.id.tv_pay_type)).getText());
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        GameRig.waitFor(() -> true);
        System.out.println("== exit confirmation:");
        game.quit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameRig.waitFor(() -> true);
    }
}
