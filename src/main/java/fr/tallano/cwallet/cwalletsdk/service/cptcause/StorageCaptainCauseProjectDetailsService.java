/*
 * Keeps a local cache of Captain Cause project details through IOProgram, stored as one
 * CaptainCauseProjects collection keyed by this class's fully qualified name. Each public call
 * loads the entire collection. saveProjectDetails replaces an entry by project id and writes
 * everything back, while loadProjectDetails only reads. Failures are printed, not propagated.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProjects;

public class StorageCaptainCauseProjectDetailsService {

	private static void save(Context context, CaptainCauseProjects captainCauseProjects) {
		try {
			IOProgram.save(context, captainCauseProjects, StorageCaptainCauseProjectDetailsService.class.getName());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Falls back to a new empty collection when no data is stored or deserialising fails, so
	 * callers never receive null.
	 */
	private static CaptainCauseProjects load(Context context) {
		CaptainCauseProjects captainCauseProjects = null;
		try {
			captainCauseProjects = (CaptainCauseProjects) IOProgram.load(context, StorageCaptainCauseProjectDetailsService.class.getName());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return (captainCauseProjects == null ? new CaptainCauseProjects() : captainCauseProjects);
	}

	public static void saveProjectDetails(Context context, CaptainCauseProject project) {
		try {
			CaptainCauseProjects captCauseProjectStored = load(context);
			// Dropping any entry with the same project id first guarantees one copy per project,
			// and moves a re-saved project to the end.
			captCauseProjectStored.removeById(project.getProjectId());
			captCauseProjectStored.add(project);
			// Holds the cache at 50 entries: a 51st addition removes the entry at index 0, which
			// is the one saved longest ago when add appends.
			if (captCauseProjectStored.size() > 50) captCauseProjectStored.remove(0);
			save(context, captCauseProjectStored);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Projects are looked up by project id alone, without their campaign id.
	 */
	public static CaptainCauseProject loadProjectDetails(Context context, String projectId) {
		try {
			// Returns whatever the id lookup gives for an unknown id, and null when loading or
			// lookup throws.
			return load(context).getCaptainCauseProjectById(projectId);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

}
