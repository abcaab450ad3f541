/*
 * Callbacks from the picture preview to request another picture or delete one.
 */
package fr.tallano.cwallet.scan_ticket.picture;

public interface ShowPictureListener {
    void OnNextPicture();

    void OnDeletePicture(byte[] image);
}
