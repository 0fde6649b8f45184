/*
 * Shows one agency's details, fetched by the id passed in the launching intent, with its agency
 * users and customer comments, and lets the user rate the agency or pick one of its users as
 * assistant. onCreate wires the add and refresh buttons and starts loadDetail; only a response
 * carrying a result sets agency and runs populateAgency, which creates the image loader, rating
 * tinter and both adapters that later methods rely on. Picking a user compares it with the
 * assistant cached under "ASSISTANTMODEL", may ask for confirmation, then starts
 * WSUpdateSelectedAssistant with this activity. onAssistantResult caches the new assistant and
 * opens the conversation screen. Each request opens a cancelable progress under a tag, and
 * onDestroy cancels the same three tags.
 */
package com.welvatec.b2c.activity.agentlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.ui.widgets.RatingBarTinter;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.customview.CircularNetworkImageView;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.base.SuccessResponseModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyCommentModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyDetailResponseModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyUserModel;
import com.welvatec.b2c.service.models.nearbyagency.CreateCommentRequestModel;
import com.welvatec.b2c.service.webservices.WSUpdateSelectedAssistant;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in populateAgency, so it stays null until the first successful detail response.
     */
    public CommentAdapter commentAdapter;
    /**
     * Volley image loader shared by the agency logo and every agent user photo bound later;
     * assigned in populateAgency.
     */
    public ImageLoader imageLoader;
    /**
     * Tints the header rating bar and each comment's rating bar as it is bound.
     */
    public RatingBarTinter ratingStyler;
    /**
     * Result of the detail request; populateAgency and refreshComments both read from it.
     */
    public AgencyModel agency;
    /**
     * Read from the intent extra "agencyId" and sent as the agency id of every new comment.
     */
    public int agencyId;


    /**
     * Runs before the extra is read, so both buttons already answer clicks while the detail is
     * still loading.
     */
    public final void setupViews() {

        String header = getString(R.string.agency_detail_title);
        setTitleAndSubtitle(header);


        findViewById(R.id.iv_commentListAddBtn).setOnClickListener(this);
        findViewById(R.id.btn_commentListUpdateBtn).setOnClickListener(this);

    }

    /**
     * Called only from loadDetail when the response has a result, after agency has been assigned.
     */
    public final void populateAgency() {

        imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
        ratingStyler = new RatingBarTinter(getApplicationContext());

        NetworkImageView logoImage = findViewById(R.id.nb_commentListAgencyLogo);
        logoImage.setImageUrl(agency.getAgencyLogoUrl(), imageLoader);

        AppCompatRatingBar ratingBar = findViewById(R.id.rb_commentListRatings);
        ratingBar.setRating(agency.getStar());
        ratingStyler.applyTint(ratingBar);

        TextView txtvAgencyName = findViewById(R.id.txtv_commentListAgencyName);
        txtvAgencyName.setText(agency.getName());

        TextView txtvAgencyLocation = findViewById(R.id.txtv_commentListAgencyLocation);
        txtvAgencyLocation.setText(agency.getAddress());

        TextView txtvAgencyDescription = findViewById(R.id.txtv_commentListAgencyDescription);
        txtvAgencyDescription.setText(agency.getDescription());


        RecyclerView agentUsersRv = findViewById(R.id.rv_commentListAgentscommentRv);
        agentUsersRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        agentUsersRv.setNestedScrollingEnabled(false);
        // Without agency users no adapter is set, so the list stays empty.
        if (agency.getAgencyUsers() != null) {
            AgentUserAdapter adapter = new AgentUserAdapter(agency.getAgencyUsers());

            agentUsersRv.setAdapter(adapter);
        }

        RecyclerView commentsRv = findViewById(R.id.rv_commentListCommentRv);
        commentsRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter is set even when there are no comments, so refreshComments has an adapter
        // once this has run.
        commentAdapter = new CommentAdapter();
        commentsRv.setAdapter(commentAdapter);
        if (agency.getAgencyComments() != null) {
            // only the first 10 comments are shown until the list is refreshed
            if (agency.getAgencyComments().size() > 10) {
                // With 25 comments, indexes 0 to 9 are copied here; pressing the update button
                // later shows all 25.
                List<AgencyCommentModel> list = new ArrayList<AgencyCommentModel>();
                for (int i = 0; i < 10; i++) {
                    list.add(agency.getAgencyComments().get(i));
                }
                commentAdapter.setComments(list);
            } else
                commentAdapter.setComments(agency.getAgencyComments());
        }
    }

    /**
     * Reuses the comments already held in agency and sends no new request, so it only lifts the
     * ten-comment cap set by populateAgency.
     */
    public final void refreshComments() {
        if (agency.getAgencyComments() != null) {
            commentAdapter.setComments(agency.getAgencyComments());
        }
    }

    /**
     * Rating needs a set email on appSession; without one the login screen opens instead of the
     * dialog.
     */
    public final void showRatingDialog() {


        if ((appSession.isEmailSet())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = getLayoutInflater().inflate(R.layout.dialog_rating, null);

            builder.setView(view);

            final AppCompatRatingBar ratingBar = view.findViewById(R.id.dr_ratingBar);
            // Whole-star steps, so the int cast before createComment drops nothing: a rating of
            // 4.0 is sent as 4.
            ratingBar.setStepSize(1);

            final TextInputEditText commentEditText = view.findViewById(R.id.dr_commentText);


            // A listener given to the builder would close the dialog on every press, so the real
            // handler is attached after show.
            builder.setPositiveButton(getString(R.string.action_ok), null);

            builder.setNegativeButton(getString(R.string.action_no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final AlertDialog dialog = builder.create();

            // the positive button is handled here so the dialog stays open while no rating is given
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // AlertDialog buttons exist only once the dialog is shown, which is why the
                    // listener is set inside onShow.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A rating of 0 means no star was chosen; the warning appears while
                            // the rating dialog stays open. The comment text may be empty and is
                            // sent as typed.
                            if (ratingBar.getRating() != 0) {
                                String comment = commentEditText.getText().toString();
                                createComment(comment, (int) ratingBar.getRating());
                                dialog.dismiss();
                            } else {

                                buildAlertDialog(getString(R.string.request_rating_warn_text));
                            }
                        }
                    });
                }
            });


            dialog.show();
        } else
            UserSession.openLogin(this, false);
    }

    /**
     * Only the add and update buttons register this listener; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_commentListAddBtn:
                showRatingDialog();
                break;
            case R.id.btn_commentListUpdateBtn:
                refreshComments();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setupViews();

        // The id must be present in the intent extras; it is kept in agencyId and passed to
        // loadDetail as a string.
        agencyId = getIntent().getExtras().getInt("agencyId");

        loadDetail(String.valueOf(agencyId));
    }

    /**
     * The three tags match those given to showCancelableProgress in loadDetail, assignAssistant
     * and createComment.
     */
    @Override
    public void onDestroy() {

        dismissProgress();

        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("DETAIL_DATA");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("updateAgencyUser");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("agencyCreateComment");
        super.onDestroy();
    }

    /**
     * The progress is opened under "DETAIL_DATA", the tag onDestroy cancels.
     */
    public final void loadDetail(String id) {

        showCancelableProgress("DETAIL_DATA", true);

        new WebServices(getApplicationContext()).getAgencyDetail(id,
                new Response.Listener<AgencyDetailResponseModel>() {

                    @Override
                    public void onResponse(AgencyDetailResponseModel returnObject) {

                        dismissProgress();

                        // The secure check is handed to SessionData whenever a body arrives,
                        // before the result is looked at, so error bodies pass it on too.
                        if (returnObject!=null) {
                            SessionData.getInstance().initAppKey(getApplicationContext(), returnObject.getSecureCheck());
                        }

                        // A result fills the screen; otherwise the server's user message is shown,
                        // and the generic no-result text is the fallback. Both failure dialogs
                        // pass true, unlike the comment and assistant paths, which pass false.
                        if (returnObject != null && returnObject.getResult() != null) {

                            agency = returnObject.getResult();

                            populateAgency();

                        } else if (returnObject != null && returnObject.getError() != null && returnObject.getError().getUserMessage() != null)
                            showDialogWithFinish(returnObject.getError().getUserMessage(), true);
                        else showDialogWithFinish(getResources().getString(R.string.txt_noResult), true);


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        // A null error only removes the progress and shows no dialog.
                        if (error != null) {
                            showDialogWithFinish(VolleyErrorHelper.getMessage(error,
                                    getApplicationContext()), true);
                        }

                    }
                });


    }

    /**
     * Closes the progress opened by assignAssistant; success leads to saveAssistant, failure shows
     * the message with false.
     */
    public void onAssistantResult(boolean isSuccess, String message, AssistantUserModel assistantModel) {

        dismissProgress();

        if (isSuccess)//if select assistant is success saved assistant
            saveAssistant(assistantModel);
        else//if select assistant is not success shown message
            showDialogWithFinish(message, false);
    }


    /**
     * The model is cached under "ASSISTANTMODEL", the key selectUser reads, so the next pick is
     * compared with this assistant.
     */
    public final void saveAssistant(AssistantUserModel assistantModel) {
        dataCache.saveObject(assistantModel, "ASSISTANTMODEL");


        if (assistantModel.getAgencyUser() != null) {

            String siteUrl = assistantModel.getAgencyUser().getSiteUrl();
            // An empty site URL leaves any earlier "SITEURL" value and session URL unchanged.
            if (!StringUtils.isNullOrEmpty(siteUrl)) {
                dataCache.saveString(siteUrl, "SITEURL");
                UserSession.getInstance().setSiteUrl(siteUrl);

            }

            appSession.setAgencyName(assistantModel.getAgencyUser().getAgencyName());
        }


        // Runs even when the model has no agency user, after the cache writes, then closes this
        // screen.
        UserSession.openConversation(AgentDetailInfoActivity.this, 0);
        finish();

    }

    /**
     * Only the Yes button starts assignAssistant; Cancel keeps the current assistant.
     */
    public final void confirmAssistantDialog(final int userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_attention));
        builder.setMessage(getString(R.string.assistant_change_confirm_message));
        builder.setPositiveButton(getString(R.string.action_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                assignAssistant(userId);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();


    }

    /**
     * Sends the cached "AUTHCODE" token and the user id as a string; the progress tag
     * "updateAgencyUser" is one onDestroy cancels.
     */
    public final void assignAssistant(int agencyUserId) {

        showCancelableProgress("updateAgencyUser", true);

        String token = dataCache.getString("AUTHCODE");

        WSUpdateSelectedAssistant service = new WSUpdateSelectedAssistant(getApplicationContext(), this);
        service.runWebService(token, String.valueOf(agencyUserId));

    }

    /**
     * Reached only from the rating dialog, with a rating of at least one whole star; agencyId
     * comes from the intent, not from the loaded agency.
     */
    public final void createComment(String comment, int rating) {

        showCancelableProgress("agencyCreateComment", true);

        CreateCommentRequestModel requestModel = new CreateCommentRequestModel();
        requestModel.setComment(comment);
        requestModel.setAgencyId(agencyId);
        requestModel.setStar(rating);


        String token = dataCache.getString("AUTHCODE");

        new WebServices(getApplicationContext()).agencyCreateComment(token, requestModel,
                new Response.Listener<SuccessResponseModel.Response>() {

                    @Override
                    public void onResponse(SuccessResponseModel.Response returnObject) {

                        dismissProgress();

                        if (returnObject!=null) {
                            SessionData.getInstance().initAppKey(getApplicationContext(), returnObject.getSecureCheck());
                        }

                        // Success needs a non-null result whose isSuccess is true; the shown
                        // comment list is not changed here.
                        if (returnObject != null && returnObject.getResult() != null && returnObject
                                .getResult().isSuccess()) {
                            buildAlertDialog(getString(R.string.request_rating_success_text));
                        } else if (returnObject != null && returnObject.getError() != null
                                && returnObject.getError().getUserMessage() != null)
                            showDialogWithFinish(returnObject.getError().getUserMessage(), false);
                        else showDialogWithFinish(getResources().getString(R.string.message_failed), false);


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        if (error != null) {
                            showDialogWithFinish(VolleyErrorHelper.getMessage(error,
                                    getApplicationContext()), false);
                        }

                    }
                });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_agent_detail;
    }

    /**
     * Holds its own list and copies into it, so the caller's list is never changed by the adapter.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        public List<AgencyCommentModel> comments;

        public CommentAdapter() {
            this.comments = new ArrayList<>();
        }

        /**
         * The list passed in must not be null; both callers check agency comments for null first.
         */
        public void setComments(List<AgencyCommentModel> loadedComments) {
            comments.clear();
            comments.addAll(loadedComments);
            notifyDataSetChanged();
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.item_commentlist_comment, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            // Position indexes the adapter's own copy, so getItemCount and binding always agree.
            AgencyCommentModel comment = comments.get(position);
            if (comment != null) {
                holder.nameView.setText(String.format("%s %s", comment.getName(), comment.getSurname()));
                holder.commentView.setText(comment.getComment());
                holder.ratingBar.setRating(comment.getStar());
                // The tint is applied on each bind because holders are reused for different
                // comments.
                ratingStyler.applyTint(holder.ratingBar);
            }
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        public class CommentViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView commentView;
            public AppCompatRatingBar ratingBar;


            public CommentViewHolder(View v) {
                super(v);
                nameView = v.findViewById(R.id.txtv_commentListCommentatorName);
                commentView = v.findViewById(R.id.txtv_commentListCommentatorDescription);
                ratingBar = v
                        .findViewById(R.id.rb_commentListCommentatorRatings);

            }
        }
    }

    /**
     * Keeps the list it is given rather than a copy, so it shares the list returned by
     * agency.getAgencyUsers().
     */
    public class AgentUserAdapter extends RecyclerView.Adapter<AgentUserAdapter.AgentUserViewHolder> {

        public List<AgencyUserModel> users;

        public AgentUserAdapter(List<AgencyUserModel> data) {
            users = data;
        }

        @Override
        public AgentUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.item_commentlist_agentuser, parent, false);
            return new AgentUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AgentUserViewHolder holder, int position) {

            AgencyUserModel user = users.get(position);

            if (user != null) {

                holder.nameView.setText(String.format("%s %s", user.getName(), user.getSurname()));
                holder.descriptionView.setText(user.getDescription());

                // A null URL on an empty link keeps a reused holder from showing the previous
                // user's photo.
                if (!StringUtils.isNullOrEmpty(user.getAgencyUserImageUrl())) {
                    holder.photoView
                            .setImageUrl(user.getAgencyUserImageUrl(),
                                    imageLoader);

                } else {
                    holder.photoView.setImageUrl(null, imageLoader);
                }
            }

        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public class AgentUserViewHolder extends RecyclerView.ViewHolder {

            public CircularNetworkImageView photoView;
            public TextView nameView;
            public TextView descriptionView;
            public TextView selectButton;

            public AgentUserViewHolder(View v) {
                super(v);
                photoView = v
                        .findViewById(R.id.ic_commentListAgentuserLogo);
                nameView = v.findViewById(R.id.txtv_commentListAgentuserName);
                descriptionView = v.findViewById(R.id.txtv_commentListAgentuserDescription);
                selectButton = v.findViewById(R.id.txtv_commentListAgentuserSelect);

                // The listener is set once per holder and reads the adapter position at click
                // time, so a reused holder selects the user it currently shows.
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectUser(users.get(getAdapterPosition()).getUserId());
                    }
                });

            }
        }

        /**
         * Three outcomes: with no cached assistant or agency user the pick is assigned at once;
         * picking the cached assistant opens the conversation and closes this screen; any other
         * user asks for confirmation first.
         */
        public final void selectUser(int userId) {

            AssistantUserModel savedAssistantModel = (AssistantUserModel) dataCache
                    .getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");


            // A cached model without an agency user counts as no assistant, so no confirmation is
            // asked.
            if (savedAssistantModel == null || savedAssistantModel.getAgencyUser() == null)//if saved assistant user is null then assign selected user for assistant
                assignAssistant(userId);
            else {

                // User ids are plain ints compared by value; a match needs no request.
                if (savedAssistantModel.getAgencyUser().getUserId()==userId)
                {
                    UserSession.openConversation(AgentDetailInfoActivity.this, 0);
                    finish();
                }
                else
                    confirmAssistantDialog(userId);//if saved assistant user differs from selected assistant user then ask user to confirm the change
            }
        }

    }
}
