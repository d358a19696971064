/*
 * Shows one of two chat dialogs, chosen from the chat lifecycle state: a two-item menu that starts
 * a camera capture or a gallery pick, or a confirmation dialog that shows a photo thumbnail with
 * send and don't-send buttons. onCreateDialog takes the state from the saved bundle when there is
 * one, otherwise from StateHandler, and passes an AlertDialog.Builder to the matching build
 * method. onSaveInstanceState writes that state back, so a recreated fragment rebuilds the same
 * dialog. Item selection, cancel and dismiss handlers set the lifecycle back to IN_CHAT. A camera
 * capture writes into a timestamped temp file under publicStorageDir, and that file's path is
 * stored in the chat manager.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class creates an alert based on current chat state.
 */
public class PlusMenuFragment extends DialogFragment {

    // Public Photo Sharing Folder
    // e.g. /sdcard/Pictures/LPMobile
    public static final String publicStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/LPMobile";

    /**
     * Bundle key that onSaveInstanceState writes chatAlertState under and onCreateDialog reads it
     * back from.
     */
    private final String DIALOG_STATE = "dialog_state_name";
    // Chat alert State
    StateHandler.ChatLifeCycle chatAlertState = null;
    // Pixel density converter
    private PxDpConverter pxDp;

    /**
     * Fragments are recreated through a public no-argument constructor, so state comes from the
     * bundle, not from constructor arguments.
     */
    public PlusMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may not be attached yet here; onCreateDialog creates the converter again
        // before any padding is applied.
        if (getActivity() != null) {
            pxDp = new PxDpConverter(getActivity());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A saved state takes priority over the global one. showPhotoSharingAlert already sets the
        // global state to IN_CHAT while it builds, so after a rotation only the saved value still
        // selects the photo alert.
        if (savedInstanceState != null) {
            chatAlertState = (StateHandler.ChatLifeCycle) savedInstanceState.getSerializable(DIALOG_STATE);
        }
        if (chatAlertState == null) {
            chatAlertState = StateHandler.getChatLifecycle();
        }
        pxDp = new PxDpConverter(getActivity());

        //Alert initialization
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        Dialog alertView = null;
        // Any state other than these two leaves alertView null, and null is returned.
        if (chatAlertState == StateHandler.ChatLifeCycle.SHOW_PLUS_MENU) {
            alertView = buildPlusAlert(alertDialogBuilder);
        } else if (chatAlertState == StateHandler.ChatLifeCycle.SHOW_PHOTO_ALERT) {
            if (LPMobileLog.isDebug()) LPMobileLog.d("<START CHAT ALERT DIALOG> Handle photo sharing alert");
            // The host must be a ChatMainActivity; any other activity makes this cast throw
            // ClassCastException.
            Bitmap thumbnail = ((ChatMainActivity) getActivity()).getChatManager().getLastThumbnailToShare();
            if (thumbnail != null) {
                alertView = showPhotoSharingAlert(alertDialogBuilder, thumbnail);
            } else {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<ChatAlertFragment.onCreateDialog> Failed to retrieved the photo for sharing, from path: " + ((ChatMainActivity) getActivity()).getChatManager().getCurrentPhotoPath());
                String errorToShow = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachFailedAlert");
                // With no thumbnail, the user sees the attach-failed message instead of a dialog.
                UIHelper.showValidationErrorMsg(getActivity(), errorToShow, "photo_sharing", 1);
                StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
                // With showsDialog false the fragment does not try to show the null dialog
                // returned below.
                super.setShowsDialog(false);
            }
        }
        if (alertView != null) {
            alertView.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
                }
            });
        }


        return alertView;
    }

    /**
     * Item order matters: index 0 is take photo and index 1 is upload, and the `which` checks in
     * the click listener depend on it.
     */
    private Dialog buildPlusAlert(AlertDialog.Builder alertDialogBuilder) {
        CharSequence[] items;
        items = new CharSequence[]{
                LocalizedStringsHandler.getStringMsg("PhotoSharing.PlusMenuButtonTakePhoto"),
                LocalizedStringsHandler.getStringMsg("PhotoSharing.PlusMenuButtonUploadPhoto")
        };

        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Take Photo on MenuItem Selection
                if (which == 0) {
                    // The camera starts only if some activity resolves the intent and
                    // createImageFile succeeds. If either fails nothing is launched, but the state
                    // still goes back to IN_CHAT below.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            // An IOException leaves photoFile null, which skips the launch.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // EXTRA_OUTPUT makes the camera write its image to the same path that
                            // createImageFile stored in the chat manager.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            getActivity().startActivityForResult(takePictureIntent, ChatMainActivity.ACTIVITY_CAMERA_CODE);
                            StateHandler.setMoveToHelperApp(true);
                        }
                    }

                    // Upload Photo on MenuItem Selection
                } else if (which == 1) {
                    Intent pickPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(pickPictureIntent, ChatMainActivity.ACTIVITY_SELECT_IMAGE_CODE);
                    StateHandler.setMoveToHelperApp(true);
                }
                // Runs for both items, including when the camera branch gave up.
                StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
            }
        });

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * Stacks a centred text header above the thumbnail. Send passes the thumbnail bitmap itself to
     * the window manager. Don't-send and cancel both clear the stored photo path and call the
     * ServiceHelper folder deletion.
     */
    private Dialog showPhotoSharingAlert(AlertDialog.Builder alertDialogBuilder, final Bitmap thumbnail) {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<ChatAlertFragment.showPhotoSharingAlert> Show alert for sending photo sharing");

        String photoAlert = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachConfirmationBody");
        final String positiveButtonText = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachConfirmationSend");
        final String negativeButtonText = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachConfirmationDontSend");

        TextView header = new TextView(getActivity());
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.setText(photoAlert);
        header.setGravity(Gravity.CENTER);
        // Padding is given in dp through pxDp, which onCreateDialog always sets before calling
        // this method.
        pxDp.setPaddingDp(header, 25, 20, 25, 20);

        ImageView photoView = new ImageView(getActivity());
        photoView.setImageBitmap(thumbnail);
        pxDp.setPaddingDp(photoView, 10, 10, 10, 25);

        LinearLayout photoAlertView = new LinearLayout(getActivity());
        photoAlertView.setOrientation(LinearLayout.VERTICAL);
        photoAlertView.addView(header);
        photoAlertView.addView(photoView);

        alertDialogBuilder.setView(photoAlertView);

        alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<ChatAlertFragment.showPhotoSharingAlert> Send photo sharing");
                ((ChatMainActivity) getActivity()).chatWindowManager.sendVisitorPhoto(thumbnail);
            }
        });

        alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clear current photo path and delete it from "Public Pictures" storage
                ((ChatMainActivity) getActivity()).getChatManager().setCurrentPhotoPath("");
                // Same cleanup as the cancel listener, so declining by button or by cancelling
                // leaves the same state.
                com.evdedex.mobile.android.service.ServiceHelper.deleteExternalStoragePublicFolder();
            }
        });

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clear current photo path and delete it from "Public Pictures" storage
                ((ChatMainActivity) getActivity()).getChatManager().setCurrentPhotoPath("");
                com.evdedex.mobile.android.service.ServiceHelper.deleteExternalStoragePublicFolder();
            }
        });
        // The global state goes back to IN_CHAT while the dialog is being built, before the user
        // answers. Only the saved chatAlertState keeps this alert across recreation.
        StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);

        return alertDialogBuilder.create();
    }

    /**
     * @return Returns a Path for writing the image.
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "JPEG_", a yyyyMMdd_HHmmss stamp and "_". createTempFile then inserts a
        // generated number before ".jpg", so two captures in the same second still get distinct
        // names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDirFile = new File(publicStorageDir);
        if (!storageDirFile.exists()) {
            // Creates the folder, and any missing parents, on first use.
            storageDirFile.mkdirs();
        }
        // Throws IOException if the file cannot be created; the caller then skips the camera
        // launch.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDirFile      /* directory */
        );
        // Remember the photo path in the chat manager
        ((ChatMainActivity) getActivity()).getChatManager().setCurrentPhotoPath(image.getAbsolutePath());
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<PlusMenuFragment.createImageFile> Current Photo Path: " + image.getAbsolutePath());
        return image;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, by the back key or a touch outside, resets the lifecycle after the
        // framework's own cancel handling.
        StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
    }

    @Override
    public void onDestroyView() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<PlusMenuFragment.onDestroyView> Destroy alert dialog for chat state: " + chatAlertState);
        // Keep a retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreateDialog, so a recreated fragment keeps showing the same
        // kind of dialog.
        outState.putSerializable(DIALOG_STATE, chatAlertState);
    }
}
