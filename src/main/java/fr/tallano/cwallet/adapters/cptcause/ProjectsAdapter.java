/*
 * Adapts a CaptainCauseProjects list to a RecyclerView. Each row is inflated from the project item
 * layout into a ProjectViewHolder that receives the shared listener, and binding hands that holder
 * the project at the same position.
 */
package fr.tallano.cwallet.adapters.cptcause;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;
import fr.tallano.cwallet.R;

public class ProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CaptainCauseProjects projects;
    private ProjectSelectionListener listener;


    /**
     * Implemented by the screen that hosts the list. The holder calls the first method on a row
     * tap and the second from the subscribe button, passing the bound project.
     */
    public interface ProjectSelectionListener {
        void didRequestProjectDetails(CaptainCauseProject project);
        void didRequestProjectSubscribtion(CaptainCauseProject project);
    }

    public ProjectsAdapter(CaptainCauseProjects projects, ProjectSelectionListener listener) {
        this.projects = projects;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false applies the parent's layout parameters but leaves it
        // to the RecyclerView to attach the row itself.
        return new ProjectViewHolder(
            inflater.inflate(R.layout.cpt_cause_project_item, parent, false),
            listener
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProjectViewHolder)holder).setProject(projects.get(position));
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }
}
