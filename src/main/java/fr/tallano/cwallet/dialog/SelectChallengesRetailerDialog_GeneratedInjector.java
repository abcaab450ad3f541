/*
 * Declares the single method through which Hilt injects dependencies into a
 * SelectChallengesRetailerDialog.
 */
package fr.tallano.cwallet.dialog;

/**
 * Hilt injector for {@link SelectChallengesRetailerDialog}.
 */
public interface SelectChallengesRetailerDialog_GeneratedInjector {
  void injectSelectChallengesRetailerDialog(SelectChallengesRetailerDialog selectChallengesRetailerDialog);
}
