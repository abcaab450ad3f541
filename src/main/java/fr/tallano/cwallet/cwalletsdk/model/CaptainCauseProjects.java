/*
 * List of projects with lookup and removal by project id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CaptainCauseProjects extends ArrayList<CaptainCauseProject> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Returns the first project with that id, or null when none matches.
     */
    public CaptainCauseProject getCaptainCauseProjectById(String aProjectId)
    {
        for (CaptainCauseProject project : this)
        {
            if (project.getProjectId().equals(aProjectId))
            {
                return project;
            }
        }
        return null;
    }

    /**
     * Removes at most one project, the first with that id; an unknown id leaves the list
     * unchanged.
     */
    public void removeById(String aProjectId)
    {
        for (int i = 0; i < this.size(); i++)
        {
            if (this.get(i).getProjectId().equals(aProjectId))
            {
                this.remove(i);
                break;
            }
        }
    }
}
