/*
 * Binds one project row in a RecyclerView. The constructor looks up the row's views once and wires
 * two click handlers. setProject fills those views each time the row is bound or reused. Both
 * handlers read the project field at click time, so they report whichever project was bound last.
 * Images load through Ugarit callbacks that replace a placeholder with the downloaded bitmap and
 * hide the matching progress bar; the organization name is cleared when the project has no
 * organization.
 */
package fr.tallano.cwallet.adapters.cptcause;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.cwallet.R;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class ProjectViewHolder extends RecyclerView.ViewHolder {

    /**
     * Last project passed to setProject; it stays null until the first bind, so a click before
     * then passes null to the listener.
     */
    private CaptainCauseProject project;
    private ImageView projectImageView;
    private ProgressBar projectImageProgressView;
    private ImageView organizationImageView;
    private ProgressBar organizationImageProgressView;
    private TextView organisationNameTextView;
    private TextView projectNameTextView;
    private MaterialButton subscribeButton;

    private ProjectsAdapter.ProjectSelectionListener listener;


    public ProjectViewHolder(View itemView, ProjectsAdapter.ProjectSelectionListener listener) {
        super(itemView);

        projectImageView = (ImageView) itemView.findViewById(R.id.projectImageView);
        projectImageProgressView = (ProgressBar) itemView.findViewById(R.id.projectImageProgressView);

        organizationImageView = (ImageView) itemView.findViewById(R.id.organiztionImageView);
        organizationImageProgressView = (ProgressBar) itemView.findViewById(R.id.organiztionImageProgressView);

        organisationNameTextView = (TextView) itemView.findViewById(R.id.organisationTitleTextView);
        projectNameTextView = (TextView) itemView.findViewById(R.id.projectTitleTextView);

        subscribeButton = (MaterialButton) itemView.findViewById(R.id.subscribeButton);

        this.listener = listener;

        // A tap anywhere on the row asks for details, while the subscribe button below has its own
        // handler that requests a subscription instead. Both calls are skipped when no listener
        // was supplied.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.didRequestProjectDetails(project);
                }
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.didRequestProjectSubscribtion(project);
                }
            }
        });
    }

    public void setProject(CaptainCauseProject project) {
        this.project = project;

        // Main image
        projectImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Each bind resets the view to the placeholder with CENTER scaling, so a reused row does
        // not keep the previous project's picture while the new one loads.
        projectImageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(itemView.getContext())
                .from(project.getImageUrl())
                .waitView(projectImageProgressView)
                .target(new CallBackListener() {
                    @Override
                    public void callBack(Object tag, Bitmap bitmap) {
                        // A null bitmap leaves the placeholder in place, and the progress bar is
                        // hidden in both cases so it never stays visible after the callback.
                        if (bitmap != null) {
                            projectImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            projectImageView.setImageBitmap(bitmap);
                        }
                        projectImageProgressView.setVisibility(View.INVISIBLE);
                    }
                });

        // Organization image and name
        organizationImageView.setScaleType(ImageView.ScaleType.CENTER);
        organizationImageView.setImageResource(R.mipmap.cell_small_placeholder);
        if (project.getOrganization() != null) {
            // The logo progress bar is made visible again here because an earlier callback on this
            // reused row may have hidden it.
            organizationImageProgressView.setVisibility(View.VISIBLE);
            Ugarit.instance(itemView.getContext())
                    .from(project.getOrganization().getLogoUrl())
                    .waitView(organizationImageProgressView)
                    .target(new CallBackListener() {
                        @Override
                        public void callBack(Object tag, Bitmap bitmap) {
                            if (bitmap != null) {
                                // Logos use FIT_CENTER rather than CENTER_CROP, so the whole logo
                                // stays visible instead of being cropped to fill the view.
                                organizationImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                organizationImageView.setImageBitmap(bitmap);
                            }
                            organizationImageProgressView.setVisibility(View.INVISIBLE);
                        }
                    });
            organisationNameTextView.setText(project.getOrganization().getName());
        } else {
            // Clearing the text keeps a reused row from showing the previous project's
            // organization, and the logo view keeps the placeholder set above.
            organisationNameTextView.setText(null);
        }

        projectNameTextView.setText(project.getName());
    }
}
