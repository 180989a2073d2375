/*
 * Builds the navigation action from the forfeit selection screen to the question screen. The
 * action carries a required forfeit text plus optional player names and question set. The static
 * factory is the only way to get an action, since the constructor is private, and it stores
 * forfeit at once; the fluent setters add or replace the other entries in the same map.
 * getArguments turns the map into a Bundle with only the keys that were set. equals, hashCode and
 * toString treat a missing questionSet as absent instead of unboxing it, and all three include the
 * fixed value from getActionId.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ForfeitSelectFragmentDirections {
    private ForfeitSelectFragmentDirections() {
    }

    /**
     * Forfeit is taken up front, so an action never exists without it. The constructor's null
     * check enforces the annotation at run time.
     */
    @NonNull
    public static ActionForfeitSelectFragmentToQuestionFragment actionForfeitSelectFragmentToQuestionFragment(
            @NonNull String forfeit) {
        return new ActionForfeitSelectFragmentToQuestionFragment(forfeit);
    }

    public static class ActionForfeitSelectFragmentToQuestionFragment implements NavDirections {
        /**
         * Holds one entry per supplied argument. After construction the forfeit entry is always
         * present and non-null, because both the constructor and setForfeit refuse null.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionForfeitSelectFragmentToQuestionFragment(@NonNull String forfeit) {
            if (forfeit == null) {
                throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("forfeit", forfeit);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionForfeitSelectFragmentToQuestionFragment setPlayerOneName(
                @NonNull String playerOneName) {
            // Null is rejected at run time even though the parameter is annotated, so a stored
            // name is never null.
            if (playerOneName == null) {
                throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerOneName", playerOneName);
            return this;
        }


        @SuppressWarnings("unchecked")
        @NonNull
        public ActionForfeitSelectFragmentToQuestionFragment setPlayerTwoName(
                @NonNull String playerTwoName) {
            if (playerTwoName == null) {
                throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerTwoName", playerTwoName);
            return this;
        }


        @SuppressWarnings("unchecked")
        @NonNull
        public ActionForfeitSelectFragmentToQuestionFragment setQuestionSet(int questionSet) {
            // An int cannot be null, so there is no check. The boxed value is stored, and its
            // presence marks questionSet as set.
            this.arguments.put("questionSet", questionSet);
            return this;
        }


        @SuppressWarnings("unchecked")
        @NonNull
        public ActionForfeitSelectFragmentToQuestionFragment setForfeit(@NonNull String forfeit) {
            if (forfeit == null) {
                throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("forfeit", forfeit);
            return this;
        }


        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Only present keys are copied, so a reader of this Bundle can tell an unset name or
            // question set from a supplied one by the absence of its key.
            if (arguments.containsKey("playerOneName")) {
                String playerOneName = (String) arguments.get("playerOneName");
                __result.putString("playerOneName", playerOneName);
            }
            if (arguments.containsKey("playerTwoName")) {
                String playerTwoName = (String) arguments.get("playerTwoName");
                __result.putString("playerTwoName", playerTwoName);
            }
            if (arguments.containsKey("questionSet")) {
                int questionSet = (int) arguments.get("questionSet");
                __result.putInt("questionSet", questionSet);
            }
            if (arguments.containsKey("forfeit")) {
                String forfeit = (String) arguments.get("forfeit");
                __result.putString("forfeit", forfeit);
            }
            return __result;
        }


        @SuppressWarnings("unchecked")
        public String getPlayerOneName() {
            return (String) arguments.get("playerOneName");
        }


        @SuppressWarnings("unchecked")
        public String getPlayerTwoName() {
            return (String) arguments.get("playerTwoName");
        }


        @SuppressWarnings("unchecked")
        public int getQuestionSet() {
            // Unboxes the stored value, so calling this when questionSet was never set throws
            // NullPointerException. equals and hashCode check containsKey first, and toString
            // reads the map directly, which avoids that.
            return (int) arguments.get("questionSet");
        }


        @SuppressWarnings("unchecked")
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
            ActionForfeitSelectFragmentToQuestionFragment that = (ActionForfeitSelectFragmentToQuestionFragment) object;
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
            // Guarded by containsKey, so two actions that both lack questionSet compare equal
            // without unboxing a missing value.
            if (arguments.containsKey("questionSet") && getQuestionSet() != that.getQuestionSet()) {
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

        /**
         * The action id is part of the hash, which keeps it consistent with equals.
         */
        @Override
        public int hashCode() {
            // With only forfeit set, to a string with hash h, the steps give 31, 961, then 29791
            // (an absent questionSet counts as 0). Next comes 923521 + h, then 31 times that plus
            // the action id, with int overflow wrapping.
            int result = 1;
            result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
            result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
            result = 31 * result + (arguments.containsKey("questionSet") ? getQuestionSet() : 0);
            result = 31 * result + (getForfeit() != null ? getForfeit().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionForfeitSelectFragmentToQuestionFragment(actionId=" + getActionId() + "){"
                    + "playerOneName=" + getPlayerOneName()
                    + ", playerTwoName=" + getPlayerTwoName()
                    + ", questionSet=" + arguments.get("questionSet")
                    + ", forfeit=" + getForfeit()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Constant for this class, so in equals it never differs between two instances that
            // already passed the getClass check.
            return R.id.action_forfeitSelectFragment_to_questionFragment;
        }
    }

}
