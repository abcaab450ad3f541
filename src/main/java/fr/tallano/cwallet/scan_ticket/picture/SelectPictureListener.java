/*
 * Callback contract that receives a selected picture as raw image bytes.
 */
package fr.tallano.cwallet.scan_ticket.picture;

public interface SelectPictureListener {
    void OnSelectPicture(byte[] image);
}
