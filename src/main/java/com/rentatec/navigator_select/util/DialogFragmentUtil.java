/*
 * Turns two string resources into a one-button AlertDialog, packed as a DialogFragment whose text
 * travels in its arguments bundle; callers build it with createDialog and then hand it to
 * showDialog with a tag.
 */
package com.rentatec.navigator_select.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * creates and shows simple message dialogs with one button
 */
public final class DialogFragmentUtil
{
    public static final int DEFAULT_DIALOG_ID = 0;
    
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON = "button";
    
    /**
     * @param dialogId identifies the dialog to its caller; the dialog itself does not need it
     * @return a dialog showing the message with one button, which closes it
     */
    public static DialogFragment createDialog( Context context, int dialogId, int messageResId, int buttonResId )
    {
        Bundle arguments = new Bundle();
        // The strings are resolved now and kept in the arguments, which the framework restores
        // when it recreates the fragment, for example after a rotation, so the dialog still finds
        // its text.
        arguments.putString(ARG_MESSAGE, context.getString(messageResId));
        arguments.putString(ARG_BUTTON, context.getString(buttonResId));
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }
    
    public static void showDialog( FragmentManager fragmentManager, DialogFragment dialog, String tag )
    {
        // The tag lets the caller find the shown dialog again through findFragmentByTag.
        dialog.show(fragmentManager, tag);
    }
    
    /**
     * the dialog that {@link DialogFragmentUtil#createDialog(Context, int, int, int)} creates
     */
    public static class MessageDialogFragment extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog( Bundle savedInstanceState )
        {
            // The button gets a null listener because an AlertDialog button closes the dialog
            // anyway.
            return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(getArguments().getString(ARG_BUTTON), null).create();
        }
    }
}
