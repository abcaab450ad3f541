/*
 * Holds one cached image file's name, modification time and byte length, so the cache manager can
 * sort files by date and delete the oldest until the folder is small enough.
 */
package fr.tallano.ugarit;

/**
 * 
 * Class outil pour Ugarit
 * 
 */
class InfoImage {
	private String name = "";
	/**
	 * Set from the file's lastModified time; the sort puts the newest first.
	 */
	private long dateInsert = 0L;
	private long size;

	public InfoImage() {
	}

	public String getName() {
		return name;
	}

	public long getDateInsert() {
		return dateInsert;
	}

	public long getSize() {
		return size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDateInsert(long dateInsert) {
		this.dateInsert = dateInsert;
	}

	public void setSize(long size) {
		this.size = size;
	}



}
