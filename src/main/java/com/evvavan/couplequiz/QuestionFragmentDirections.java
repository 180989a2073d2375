/*
 * Describes the navigation step from the question screen to the results screen. The single factory
 * method builds an action object that carries a fixed action id and the arguments to pass along.
 * That action stores a required forfeit plus optional player names and right-answer counts in one
 * map. Its setters null-check strings and return the same object so calls can be chained.
 * getArguments turns only the keys that were set into a Bundle, which the navigation library reads
 * together with getActionId; equals and hashCode take the action id into account as well as every
 * argument.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class QuestionFragmentDirections {
  /**
   * Only static factories are offered, so the private constructor keeps the class from being
   * instantiated.
   */
  private QuestionFragmentDirections() {
  }

  @NonNull
  public static ActionQuestionFragmentToResultsFragment actionQuestionFragmentToResultsFragment(
      @NonNull String forfeit) {
    // forfeit is the one argument the action cannot be made without; names and counts are added
    // afterwards with the setters.
    return new ActionQuestionFragmentToResultsFragment(forfeit);
  }

  public static class ActionQuestionFragmentToResultsFragment implements NavDirections {
    /**
     * Keys match the Bundle key names; a key is present only after its setter or the constructor
     * stored it.
     */
    private final HashMap arguments = new HashMap();

    private ActionQuestionFragmentToResultsFragment(@NonNull String forfeit) {  
      // Rejects null at run time too, for callers that ignore the NonNull annotation.
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("forfeit", forfeit);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionFragmentToResultsFragment setPlayer1Name(@NonNull String player1Name) {
      if (player1Name == null) {
        throw new IllegalArgumentException("Argument \"player1Name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("player1Name", player1Name);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionFragmentToResultsFragment setPlayer2Name(@NonNull String player2Name) {
      if (player2Name == null) {
        throw new IllegalArgumentException("Argument \"player2Name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("player2Name", player2Name);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionFragmentToResultsFragment setPlayer1RightAnswers(int player1RightAnswers) {
      // Stored boxed as an Integer; any int is accepted without a range check, negative counts
      // included.
      this.arguments.put("player1RightAnswers", player1RightAnswers);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionFragmentToResultsFragment setPlayer2RightAnswers(int player2RightAnswers) {
      this.arguments.put("player2RightAnswers", player2RightAnswers);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionFragmentToResultsFragment setForfeit(@NonNull String forfeit) {
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the forfeit passed at construction, and null is rejected just as it is there.
      this.arguments.put("forfeit", forfeit);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Only keys that were set are written, so a fresh action from the factory yields a Bundle
      // holding just forfeit.
      if (arguments.containsKey("player1Name")) {
        String player1Name = (String) arguments.get("player1Name");
        __outArgs.putString("player1Name", player1Name);
      }
      if (arguments.containsKey("player2Name")) {
        String player2Name = (String) arguments.get("player2Name");
        __outArgs.putString("player2Name", player2Name);
      }
      if (arguments.containsKey("player1RightAnswers")) {
        int player1RightAnswers = (int) arguments.get("player1RightAnswers");
        __outArgs.putInt("player1RightAnswers", player1RightAnswers);
      }
      if (arguments.containsKey("player2RightAnswers")) {
        int player2RightAnswers = (int) arguments.get("player2RightAnswers");
        __outArgs.putInt("player2RightAnswers", player2RightAnswers);
      }
      if (arguments.containsKey("forfeit")) {
        String forfeit = (String) arguments.get("forfeit");
        __outArgs.putString("forfeit", forfeit);
      }
      return __outArgs;
    }

    @Override
    public int getActionId() {
      // Ties this object to the action id declared in the navigation resources; equals and
      // hashCode include it.
      return R.id.action_questionFragment_to_resultsFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayer1Name() {
      return (String) arguments.get("player1Name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayer2Name() {
      return (String) arguments.get("player2Name");
    }

    /**
     * Unboxes the stored Integer, so the count must have been set first. If not, this throws
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public int getPlayer1RightAnswers() {
      return (int) arguments.get("player1RightAnswers");
    }

    @SuppressWarnings("unchecked")
    public int getPlayer2RightAnswers() {
      // Has the same precondition as the player-one count: if the count was never set, unboxing
      // throws NullPointerException.
      return (int) arguments.get("player2RightAnswers");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getForfeit() {
      return (String) arguments.get("forfeit");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQuestionFragmentToResultsFragment that = (ActionQuestionFragmentToResultsFragment) object;
      if (arguments.containsKey("player1Name") != that.arguments.containsKey("player1Name")) {
        return false;
      }
      if (getPlayer1Name() != null ? !getPlayer1Name().equals(that.getPlayer1Name()) : that.getPlayer1Name() != null) {
        return false;
      }
      if (arguments.containsKey("player2Name") != that.arguments.containsKey("player2Name")) {
        return false;
      }
      if (getPlayer2Name() != null ? !getPlayer2Name().equals(that.getPlayer2Name()) : that.getPlayer2Name() != null) {
        return false;
      }
      if (arguments.containsKey("player1RightAnswers") != that.arguments.containsKey("player1RightAnswers")) {
        return false;
      }
      // The presence test runs before the getters, so two actions that both lack the count compare
      // equal without unboxing a missing value.
      if (arguments.containsKey("player1RightAnswers") && getPlayer1RightAnswers() != that.getPlayer1RightAnswers()) {
        return false;
      }
      if (arguments.containsKey("player2RightAnswers") != that.arguments.containsKey("player2RightAnswers")) {
        return false;
      }
      if (arguments.containsKey("player2RightAnswers") && getPlayer2RightAnswers() != that.getPlayer2RightAnswers()) {
        return false;
      }
      if (arguments.containsKey("forfeit") != that.arguments.containsKey("forfeit")) {
        return false;
      }
      if (getForfeit() != null ? !getForfeit().equals(that.getForfeit()) : that.getForfeit() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds each field with the multiplier 31. Absent arguments contribute 0, ints contribute
      // their value, and overflow wraps.
      result = 31 * result + (getPlayer1Name() != null ? getPlayer1Name().hashCode() : 0);
      result = 31 * result + (getPlayer2Name() != null ? getPlayer2Name().hashCode() : 0);
      result = 31 * result + (arguments.containsKey("player1RightAnswers") ? getPlayer1RightAnswers() : 0);
      result = 31 * result + (arguments.containsKey("player2RightAnswers") ? getPlayer2RightAnswers() : 0);
      result = 31 * result + (getForfeit() != null ? getForfeit().hashCode() : 0);
      // Example: with only forfeit set, hashing to h, the name and count steps give 31, 961, 29791
      // and 923521, the forfeit step gives 28629151+h, and that sum times 31 plus the action id is
      // the result.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The counts are read straight from the map rather than through the getters, so unset counts
      // print as null instead of throwing.
      return "ActionQuestionFragmentToResultsFragment(actionId=" + getActionId() + "){"
          + "player1Name=" + getPlayer1Name()
          + ", player2Name=" + getPlayer2Name()
          + ", player1RightAnswers=" + arguments.get("player1RightAnswers")
          + ", player2RightAnswers=" + arguments.get("player2RightAnswers")
          + ", forfeit=" + getForfeit()
          + "}";
    }
  }
}
