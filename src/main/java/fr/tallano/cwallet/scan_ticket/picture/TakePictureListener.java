/*
 * Callback that receives a newly captured photo as image bytes.
 */
package fr.tallano.cwallet.scan_ticket.picture;

public interface TakePictureListener {
    void OnTakePicture(byte[] image);
}
