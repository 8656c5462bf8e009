/*
 * Shows a list of inspection items, each with a name and yes, no and comment image buttons.
 * Tapping no or yes stores "1" or "2" in the item and rebinds every row so the icons follow the
 * choice. Tapping comment opens a dialog whose Save writes the trimmed text into the item held in
 * model_comment. CommentTitle, PopUpComment and model_comment belong to the most recently opened
 * dialog, so CommentPopup has to run before they are used. When isAdmin is true the three buttons
 * are disabled in every row, which makes the list read-only.
 */
package melnero.km.sgm.gsg.com.guard_inspection.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsNewGuard_3;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;

public class GuardNewAdapter_3 extends RecyclerView.Adapter<GuardNewAdapter_3.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so yes_no and comment changes go straight into the caller's objects.
     */
    List<StringsNewGuard_3> DetailsModels;
    /**
     * Item the open comment dialog saves into, set by the comment click right after CommentPopup
     * builds the dialog.
     */
    StringsNewGuard_3 model_comment;
    public EditText mEditText;
    /**
     * Both views are reassigned on each CommentPopup call and point at the latest dialog.
     */
    TextView CommentTitle;
    EditText PopUpComment;
    boolean isAdmin;


    // Provide a suitable constructor (depends on the kind of dataset)
    public GuardNewAdapter_3(Context context, List<StringsNewGuard_3> DetailsLists, boolean isAdmin) {
        this.mContext = context;
        this.isAdmin = isAdmin;
        this.DetailsModels = DetailsLists;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guard_new_adapter, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The font is loaded from assets on every bind, not once per adapter.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Sansation_Regular_0.ttf");

        // - get element from your data set at this position
        // - replace the contents of the view with that element
        final StringsNewGuard_3 model = DetailsModels.get(position);

        holder.GroomingName.setText(model.name);
        holder.GroomingName.setTypeface(font);

        // isAdmin is fixed in the constructor, so every row gets the same enabled state; when it
        // is false the buttons keep the state the layout gives them.
        if (isAdmin) {
            holder.no.setEnabled(false);
            holder.comment.setEnabled(false);
            holder.yes.setEnabled(false);
        }

        holder.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" marks no; notifyDataSetChanged rebinds all rows, so the branch chain below
                // shows no_active beside the plain yes icon.
                model.setYes_no("1");
                notifyDataSetChanged();

            }
        });
        holder.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setYes_no("2");
                notifyDataSetChanged();
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CommentPopup must come first because it assigns CommentTitle and PopUpComment,
                // which the next lines fill in after the dialog is already showing.
                CommentPopup();
                model_comment = DetailsModels.get(position);
                CommentTitle.setText("Comment for " + model.name);
                // The literal string "null" marks an item with no comment, and in that case the
                // input stays empty.
                if (!model.comment.equals("null")) {
                    PopUpComment.setText(model.comment);
                }
                notifyDataSetChanged();
            }
        });

        // A yes_no value other than "", "1" or "2" matches no branch, so a recycled row keeps the
        // images it last showed.
        if (model.getYes_no().equals("")) {
            holder.no.setImageResource(R.mipmap.no);
            holder.yes.setImageResource(R.mipmap.yes);
        } else if (model.getYes_no().equals("1")) {
            holder.no.setImageResource(R.mipmap.no_active);
            holder.yes.setImageResource(R.mipmap.yes);
        } else if (model.getYes_no().equals("2")) {
            holder.no.setImageResource(R.mipmap.no);
            holder.yes.setImageResource(R.mipmap.yes_active);
        }

        // The comment icon turns active as soon as the item holds anything other than the string
        // "null".
        if (model.comment.equals("null")) {
            holder.comment.setImageResource(R.mipmap.comment);
        } else {
            holder.comment.setImageResource(R.mipmap.cmment_active);
        }

    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return DetailsModels.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView GroomingName;

        ImageView yes;
        ImageView no;
        ImageView comment;

        public ViewHolder(View itemView) {
            super(itemView);

            GroomingName = (TextView) itemView.findViewById(R.id.GroomingName);
            yes = (ImageView) itemView.findViewById(R.id.GroomingYES);
            no = (ImageView) itemView.findViewById(R.id.GroomingNO);
            comment = (ImageView) itemView.findViewById(R.id.GroomingComment);

        }
    }


    /**
     * The dialog has no title and can't be cancelled from outside, so only Save or Cancel close
     * it. Save with blank text shows a toast and leaves the dialog open. Otherwise it stores the
     * trimmed text, for example "  ok " becomes "ok", closes the dialog and rebinds so the comment
     * icon turns active. Cancel closes without touching the item.
     */
    public void CommentPopup() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_comment);
        dialog.setCancelable(false);

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Sansation_Regular_0.ttf");

        CommentTitle = (TextView) dialog.findViewById(R.id.CommentTitle);
        PopUpComment = (EditText) dialog.findViewById(R.id.PopUpComment);
        CommentTitle.setTypeface(font);
        PopUpComment.setTypeface(font);

        Button Save = (Button) dialog.findViewById(R.id.PopUpSave);
        Save.setTypeface(font);
        Save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PopUpComment.getText().toString().trim().equals("")) {
                    new Custom_Toast_Message().toastMessage(mContext, "Please Enter Comment");
                } else {
                    model_comment.setComment(PopUpComment.getText().toString().trim());
                    dialog.cancel();
                    notifyDataSetChanged();

                }
            }
        });

        Button Cancel = (Button) dialog.findViewById(R.id.PopUpCancel);
        Cancel.setTypeface(font);
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // A failure to show is caught and printed rather than crashing, and the fields stay
        // assigned either way.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
