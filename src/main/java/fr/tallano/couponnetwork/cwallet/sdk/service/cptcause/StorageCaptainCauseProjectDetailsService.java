package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;

/**
 * Keeps a local cache of project details in a single stored list keyed by this class name.
 */
public class StorageCaptainCauseProjectDetailsService
{
	/**
	 * Saves the project detail list
	 * @param context the application context
	 * @param offers the project detail list
	 */
	private static void save(Context context, CaptainCauseProjects offers)
	{
		try
		{
			// Storage errors are printed and swallowed, so a failed save leaves the previous copy
			// in place.
			IOProgram.save(context, offers, StorageCaptainCauseProjectDetailsService.class.getName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the project detail list
	 * @param context the application context
	 * @return the saved project detail list if it exists, a new list otherwise.
	 */
	private static CaptainCauseProjects load(Context context)
	{
		CaptainCauseProjects result = null;
		
		try
		{
			// A missing or unreadable store gives null here, and the method then falls back to an
			// empty list.
			result = (CaptainCauseProjects)IOProgram.load(context, StorageCaptainCauseProjectDetailsService.class.getName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(result == null)
		{
			result = new CaptainCauseProjects();
		}
		
		return result;
	}
	
	/**
	 * Saves the given project details inside the project detail list and saving it.
	 * @param context the application context
	 * @param projectToSave the project details to save
	 */
	public static void saveProjectDetails(Context context, CaptainCauseProject projectToSave)
	{
		try
		{
			final CaptainCauseProjects projects = load(context);
			// Removing by id first keeps one entry per project, so a re-saved project replaces its
			// old copy.
			projects.removeById(projectToSave.getProjectId());
			// The re-saved project goes to the end, making it the newest entry.
			projects.add(projectToSave);
			
			// The cache is capped at 50 entries; one add can exceed it by at most one, so dropping
			// index 0, the oldest, is enough.
			if(projects.size() > 50)
			{
				projects.remove(0);
			}
			
			save(context, projects);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the given project details from the project detail list.
	 * @param context the application context
	 * @param projectId the id of the project details to load
	 * @return the read project detail if it was found, null otherwise
	 */
	public static CaptainCauseProject loadProjectDetails(Context context, String projectId)
	{
		CaptainCauseProject result = null;
		try
		{
			final CaptainCauseProjects projectDetails = load(context);
			// Returns null when the project is not cached, or when loading fails.
			result = projectDetails.getCaptainCauseProjectById(projectId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
