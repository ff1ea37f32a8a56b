/*
 * Builds an alert dialog whose Watch button asks AdNetwork for a rewarded ad and whose cancel
 * button only closes it. The video is unlocked in VideoRepository, with a short toast, only from
 * the ad's reward callback. When no ad could be shown, a long toast reports it and nothing is
 * unlocked.
 */
package com.lanbetec.rksongs.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.lanbetec.rksongs.R;

import unnamed.AdNetwork;
import unnamed.VideoRepository;

/**
 * Offers to unlock the locked video of the VIDEO_ID argument for a watched rewarded ad.
 */
public class CustomRewardDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails with a NullPointerException if the fragment was given no arguments bundle.
        final String videoId = getArguments().getString("VIDEO_ID");
        // The toasts use the application context, which still works if the reward callback comes
        // after the dialog has closed.
        final Context appContext = getActivity().getApplicationContext();

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reward_dialog_title)
                .setMessage(R.string.reward_dialog_message)
                .setPositiveButton(R.string.reward_dialog_watch, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean shown = AdNetwork.showRewardedAd(new AdNetwork.RewardListener() {
                            @Override
                            public void onRewarded() {
                                VideoRepository.setVideoLocked(videoId, false);
                                Toast.makeText(appContext, R.string.reward_unlocked, Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (!shown) {
                            Toast.makeText(appContext, R.string.reward_no_ad, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
