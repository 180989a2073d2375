/*
 * Provides the navigation actions out of the main menu. One goes to the question-set screen and
 * can carry the two player names; two argument-free actions go to the settings and purchase
 * screens. The argument-free ones are plain ActionOnlyNavDirections holding just an action id. The
 * question-set action keeps its names in a map that getArguments turns into a Bundle. Names are
 * optional here: a name is sent only if its setter was called, and a null name is refused.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class MainMenuFragmentDirections {
    private MainMenuFragmentDirections() {
    }

    @NonNull
    public static ActionMainMenuFragmentToQuestionSetFragment actionMainMenuFragmentToQuestionSetFragment() {
        return new ActionMainMenuFragmentToQuestionSetFragment();
    }


    @NonNull
    public static NavDirections actionMainMenuFragmentToSettingsFragment() {
        // No arguments travel with this action, so only its id is wrapped.
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_settingsFragment);
    }


    @NonNull
    public static NavDirections actionMainMenuFragmentToPurchaseFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_purchaseFragment);
    }

    public static class ActionMainMenuFragmentToQuestionSetFragment implements NavDirections {
        /**
         * Empty after construction, since neither name is required and the factory takes no
         * parameters.
         */
        private final HashMap arguments = new HashMap();

        private ActionMainMenuFragmentToQuestionSetFragment() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionMainMenuFragmentToQuestionSetFragment setPlayerOneName(
                @NonNull String playerOneName) {
            // Run-time guard behind the NonNull annotation, so a stored name is never null.
            if (playerOneName == null) {
                throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerOneName", playerOneName);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionMainMenuFragmentToQuestionSetFragment setPlayerTwoName(
                @NonNull String playerTwoName) {
            if (playerTwoName == null) {
                throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerTwoName", playerTwoName);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Writes only the names that were set. If no setter was called, the Bundle is empty.
            if (arguments.containsKey("playerOneName")) {
                String playerOneName = (String) arguments.get("playerOneName");
                __result.putString("playerOneName", playerOneName);
            }
            if (arguments.containsKey("playerTwoName")) {
                String playerTwoName = (String) arguments.get("playerTwoName");
                __result.putString("playerTwoName", playerTwoName);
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


        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToQuestionSetFragment that = (ActionMainMenuFragmentToQuestionSetFragment) object;
            // Presence is compared first. Since a stored name is never null, the value check below
            // returns null on both sides only when both lack the name.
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
            // The action id is constant for this class, so after the getClass check this
            // comparison never decides the result.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With no names set, the hash is 31*31*31 plus the action id, that is 29791 plus the
            // id. playerOneName adds 961 times its hash code and playerTwoName adds 31 times its
            // hash code, with int overflow wrapping.
            result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
            result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Unset names print as null, because the getters return null for missing keys.
            return "ActionMainMenuFragmentToQuestionSetFragment(actionId=" + getActionId() + "){"
                    + "playerOneName=" + getPlayerOneName()
                    + ", playerTwoName=" + getPlayerTwoName()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_mainMenuFragment_to_questionSetFragment;
        }
    }

}
