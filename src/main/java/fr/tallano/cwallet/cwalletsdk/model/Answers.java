/*
 * Typed list of Answer objects with no behaviour beyond ArrayList.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

public class Answers  extends ArrayList<Answer> {

}
