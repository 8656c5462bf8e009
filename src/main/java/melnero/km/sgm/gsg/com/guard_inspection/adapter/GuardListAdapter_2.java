/*
 * Binds guard-inspection rows into a RecyclerView and wires two actions for each row. On bind,
 * date_time is split into date, time and AM/PM views, approved_status picks the status circle, and
 * general_comments picks the comment icon. The edit button writes the row's id and an Edit_Click
 * flag into static fields of GuardListFragment_2, then swaps GuardNewFragment_3 into
 * frame_container. The comment button copies the row's text into the general_comments field, and
 * CommentPopup then reads that field, so the copy must come first.
 */
package melnero.km.sgm.gsg.com.guard_inspection.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardListFragment_2;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardNewFragment_3;
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsGuardList_2;

public class GuardListAdapter_2 extends RecyclerView.Adapter<GuardListAdapter_2.ViewHolder> {

    private Context mContext;
    List<StringsGuardList_2> DetailsModels ;
    public EditText mEditText;
    /**
     * Shared between the comment click and CommentPopup and overwritten by each click, so it holds
     * the last clicked row's text; it starts as "" so the popup has text even before any click.
     */
    String general_comments = "";

    public GuardListAdapter_2(Context mContext, List<StringsGuardList_2> DetailsModels) {
        this.mContext = mContext;
        this.DetailsModels = DetailsModels;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guard_list_adapter, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Loaded from assets again on every bind.
        final Typeface tfm = Typeface.createFromAsset(mContext.getAssets(),"Sansation_Regular_0.ttf");

        final StringsGuardList_2 DetailsModel = DetailsModels.get(i);


        // date_time is expected as "date time AM/PM"
        try{
            // For example, "D T PM" splits into three parts, also with runs of spaces between
            // them. With fewer than three parts the index throws before any setText runs, and the
            // catch empties the three views rather than keep a recycled row's.
            String[] DateTime = DetailsModel.date_time.trim().split(" +");
            String Date = DateTime[0];
            String Time = DateTime[1];
            String AmPm = DateTime[2];

            viewHolder.date.setText(Date);
            viewHolder.time.setText(Time);
            viewHolder.AmPm.setText(AmPm);

        }catch (Exception e){
            e.printStackTrace();
            viewHolder.date.setText("");
            viewHolder.time.setText("");
            viewHolder.AmPm.setText("");
        }


        // The phoneNo view is given inspector_name, not a phone number.
        viewHolder.Name.setText(DetailsModel.guad_inspection_name);
        viewHolder.phoneNo.setText(DetailsModel.inspector_name);

        // approved_status must be non-null. Only "0" shows green_circle; any other value, such as
        // "1", shows hash_circle. Both branches set a drawable, so a recycled row never keeps the
        // previous one.
        if (DetailsModel.approved_status.equals("0")){
            viewHolder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));
        }else{
            viewHolder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hash_circle));
        }

        viewHolder.status.setTypeface(tfm);
        viewHolder.time.setTypeface(tfm);
        viewHolder.AmPm.setTypeface(tfm);
        viewHolder.date.setTypeface(tfm);
        viewHolder.Name.setTypeface(tfm);
        viewHolder.phoneNo.setTypeface(tfm);


        // A new listener is made on each bind and captures this bind's final DetailsModel, so a
        // click acts on the row bound at that moment.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Both statics are set before the transaction, and because they are static they
                   // stay set after this fragment is replaced, until other code changes them.
                   GuardListFragment_2.Edit_Click = "yes";
                   GuardListFragment_2.sgm_guard_inspection_id = DetailsModel.sgm_guard_inspection_id;


                Fragment fragment;
                fragment = new GuardNewFragment_3();
                // mContext must be a FragmentActivity, or this cast throws ClassCastException on
                // click.
                FragmentManager fragmentManager = (((FragmentActivity)mContext).getSupportFragmentManager());
                FragmentTransaction ft = fragmentManager.openTransaction();
                // replace removes whatever fragment is in frame_container; with no addToBackStack
                // call, Back does not undo the swap.
                ft.replace(R.id.frame_container, fragment);
                ft.commit();

            }
        });


        // general_comments must be non-null. Only the literal text "null" or a single space counts
        // as no comment; an empty string "" or "  " shows the active icon. Both branches set an
        // image, so recycled rows are reset.
        if (DetailsModel.general_comments.equals("null") || DetailsModel.general_comments.equals(" ")){
            viewHolder.comment.setImageResource(R.drawable.btn_comments);
        }else {
            viewHolder.comment.setImageResource(R.drawable.btn_comments_active);

        }
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // CommentPopup takes no argument and reads the field, so it has to be set here
                    // first.
                    general_comments = DetailsModel.general_comments;
                    CommentPopup();

            }
        });
    }


    @Override
    public int getItemCount() {
        return DetailsModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView status,time,AmPm,date,Name,phoneNo;
        ImageView edit,comment;

        public ViewHolder(View view) {
            super(view);
            status = (TextView) view.findViewById(R.id.status);
            time  = (TextView) view.findViewById(R.id.time);
            AmPm  = (TextView) view.findViewById(R.id.AmPm);
            date = (TextView) view.findViewById(R.id.date);
            Name = (TextView) view.findViewById(R.id.Name);
            phoneNo = (TextView) view.findViewById(R.id.phoneNo);
            edit = (ImageView) view.findViewById(R.id.edit);
            comment = (ImageView) view.findViewById(R.id.comment);
        }
    }





    /**
     * Builds a new read-only Dialog on every call from the current general_comments; nothing in it
     * writes back to a model.
     */
    public void CommentPopup(){
        final Dialog dialog1 = new Dialog(mContext);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup_comment);
        // Keeps the keyboard closed when the dialog opens, since the comment field cannot be
        // edited.
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final Typeface tfm = Typeface.createFromAsset(mContext.getAssets(),"Sansation_Regular_0.ttf");

        TextView title = (TextView) dialog1.findViewById(R.id.CommentTitle);
        title.setText("Comment                       ");

        // Read-only view of the comment
        EditText comment = (EditText) dialog1.findViewById(R.id.PopUpComment);
        comment.setCursorVisible(false);
        comment.setEnabled(false);

        // The text "null" is shown as empty, while a single space is shown as it is.
        if (general_comments.equals("null")){
            comment.setText("");
        }else {
            comment.setText(general_comments);
        }

        title.setTypeface(tfm);
        comment.setTypeface(tfm);

        Button done = (Button) dialog1.findViewById(R.id.PopUpSave);
        // The save button is hidden and its listener does nothing, so Cancel is the only button
        // that closes the popup.
        done.setVisibility(View.GONE);
        done.setTypeface(tfm);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button cancel = (Button) dialog1.findViewById(R.id.PopUpCancel);
        cancel.setTypeface(tfm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();

            }
        });

        // If show() throws, for example when the Context can no longer host a window, the error is
        // logged and no popup appears.
        try{
            dialog1.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
