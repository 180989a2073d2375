/*
 * Describes the two navigation steps out of the question-set screen. One goes to the
 * forfeit-selection screen and carries player names and a question-set number; the other goes to
 * the purchase screen and carries no arguments. The forfeit-selection action starts empty and is
 * filled through chained setters that null-check strings. getArguments writes only the keys that
 * were set into a Bundle, and getActionId gives the fixed action id the navigation library pairs
 * with it. equals and hashCode cover the arguments and the action id.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class QuestionSetFragmentDirections {
  /**
   * Only static factories are offered, so the private constructor keeps the class from being
   * instantiated.
   */
  private QuestionSetFragmentDirections() {
  }

  @NonNull
  public static ActionQuestionSetFragmentToForfeitSelectFragment actionQuestionSetFragmentToForfeitSelectFragment(
      ) {
    // No argument is required, so the action starts with an empty map and callers set only what
    // they need.
    return new ActionQuestionSetFragmentToForfeitSelectFragment();
  }

  @NonNull
  public static NavDirections actionQuestionSetFragmentToPurchaseFragment() {
    // With no arguments to pass, an action-id-only direction is enough and no dedicated class is
    // built for this step.
    return new ActionOnlyNavDirections(R.id.action_questionSetFragment_to_purchaseFragment);
  }

  public static class ActionQuestionSetFragmentToForfeitSelectFragment implements NavDirections {
    /**
     * Keys match the Bundle key names; a key is present only after its setter stored it.
     */
    private final HashMap arguments = new HashMap();

    private ActionQuestionSetFragmentToForfeitSelectFragment() {  
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionSetFragmentToForfeitSelectFragment setPlayerOneName(
        @NonNull String playerOneName) {
      // Rejects null at run time too, for callers that ignore the NonNull annotation.
      if (playerOneName == null) {
        throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerOneName", playerOneName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionSetFragmentToForfeitSelectFragment setPlayerTwoName(
        @NonNull String playerTwoName) {
      if (playerTwoName == null) {
        throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerTwoName", playerTwoName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionQuestionSetFragmentToForfeitSelectFragment setQuestionSet(int questionSet) {
      // Stored boxed as an Integer with no range check, so any int, 0 included, is passed on as
      // given.
      this.arguments.put("questionSet", questionSet);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Only keys that were set are written, so an action on which no setter was called gives an
      // empty Bundle.
      if (arguments.containsKey("playerOneName")) {
        String playerOneName = (String) arguments.get("playerOneName");
        __outArgs.putString("playerOneName", playerOneName);
      }
      if (arguments.containsKey("playerTwoName")) {
        String playerTwoName = (String) arguments.get("playerTwoName");
        __outArgs.putString("playerTwoName", playerTwoName);
      }
      if (arguments.containsKey("questionSet")) {
        int questionSet = (int) arguments.get("questionSet");
        __outArgs.putInt("questionSet", questionSet);
      }
      return __outArgs;
    }

    @Override
    public int getActionId() {
      // Ties this object to the action id declared in the navigation resources; equals and
      // hashCode include it.
      return R.id.action_questionSetFragment_to_forfeitSelectFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayerOneName() {
      return (String) arguments.get("playerOneName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayerTwoName() {
      return (String) arguments.get("playerTwoName");
    }

    /**
     * Unboxes the stored Integer, so questionSet must be set before calling. Otherwise this throws
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public int getQuestionSet() {
      return (int) arguments.get("questionSet");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQuestionSetFragmentToForfeitSelectFragment that = (ActionQuestionSetFragmentToForfeitSelectFragment) object;
      if (arguments.containsKey("playerOneName") != that.arguments.containsKey("playerOneName")) {
        return false;
      }
      if (getPlayerOneName() != null ? !getPlayerOneName().equals(that.getPlayerOneName()) : that.getPlayerOneName() != null) {
        return false;
      }
      if (arguments.containsKey("playerTwoName") != that.arguments.containsKey("playerTwoName")) {
        return false;
      }
      if (getPlayerTwoName() != null ? !getPlayerTwoName().equals(that.getPlayerTwoName()) : that.getPlayerTwoName() != null) {
        return false;
      }
      if (arguments.containsKey("questionSet") != that.arguments.containsKey("questionSet")) {
        return false;
      }
      // The presence test runs first, so two actions that both lack questionSet compare equal
      // without unboxing a missing value.
      if (arguments.containsKey("questionSet") && getQuestionSet() != that.getQuestionSet()) {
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
      result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
      result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
      // With all arguments absent, the steps give 31, 961 and 29791, and the last line makes the
      // result 923521 plus the action id; overflow wraps.
      result = 31 * result + (arguments.containsKey("questionSet") ? getQuestionSet() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionQuestionSetFragmentToForfeitSelectFragment(actionId=" + getActionId() + "){"
          + "playerOneName=" + getPlayerOneName()
          + ", playerTwoName=" + getPlayerTwoName()
          + ", questionSet=" + arguments.get("questionSet")
          + "}";
    }
  }
}
