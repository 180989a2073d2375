/*
 * Holds the navigation arguments for a screen, which are two player names and a question-set
 * number, in a map keyed by argument name. The map is filled either by fromBundle from an incoming
 * Bundle or by the nested Builder. fromBundle copies only the keys the Bundle contains, and
 * toBundle writes back only the keys held, so a round trip keeps absent arguments absent. The
 * getters read straight from the map, and equals, hashCode and toString are built on those
 * getters.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ForfeitSelectFragmentArgs implements NavArgs {
    /**
     * A key is present only when that argument was supplied. This is how toBundle, equals and the
     * Builder tell "not set" apart from a value.
     */
    private final HashMap arguments = new HashMap();

    private ForfeitSelectFragmentArgs() {
    }

    /**
     * Copies the given map, so the new instance does not share storage with the Builder that built
     * it. Later Builder setter calls leave this object unchanged.
     */
    private ForfeitSelectFragmentArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static ForfeitSelectFragmentArgs fromBundle(Bundle bundle) {
        ForfeitSelectFragmentArgs __result = new ForfeitSelectFragmentArgs();
        // Set before any read, so values in the Bundle are unmarshalled with this app's class
        // loader.
        bundle.setClassLoader(ForfeitSelectFragmentArgs.class.getClassLoader());
        // Each argument is read only when its key exists. An absent key leaves the map without an
        // entry, so the String getters then return null.
        if (bundle.containsKey("playerOneName")) {
            String playerOneName;
            playerOneName = bundle.getString("playerOneName");
            // A key present with a null value is rejected with IllegalArgumentException rather
            // than stored, so a stored name is never null.
            if (playerOneName == null) {
                throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("playerOneName", playerOneName);
        }
        if (bundle.containsKey("playerTwoName")) {
            String playerTwoName;
            playerTwoName = bundle.getString("playerTwoName");
            if (playerTwoName == null) {
                throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("playerTwoName", playerTwoName);
        }
        if (bundle.containsKey("questionSet")) {
            int questionSet;
            questionSet = bundle.getInt("questionSet");
            __result.arguments.put("questionSet", questionSet);
        }
        return __result;
    }

    public String getPlayerOneName() {
        return (String) arguments.get("playerOneName");
    }

    public String getPlayerTwoName() {
        return (String) arguments.get("playerTwoName");
    }

    @SuppressWarnings("unchecked")
    public int getQuestionSet() {
        // Unboxes the stored Integer. If questionSet was never supplied, the entry is null and
        // this throws NullPointerException, so callers must know the argument exists.
        return (int) arguments.get("questionSet");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Only held keys are written, so turning a fromBundle result back through toBundle gives
        // the same key set.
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
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ForfeitSelectFragmentArgs that = (ForfeitSelectFragmentArgs) object;
        // Presence is compared before value, so an instance lacking playerOneName never equals one
        // holding it.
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
        // Reached only when questionSet is present in both or absent in both. In the absent case
        // getQuestionSet throws, so equality needs the argument set.
        if (getQuestionSet() != that.getQuestionSet()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses a 31-multiplier fold. With both names unset and questionSet 3, the result is
        // 31*(31*(31*1+0)+0)+3 = 29794.
        result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
        result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
        result = 31 * result + getQuestionSet();
        return result;
    }

    @Override
    public String toString() {
        return "ForfeitSelectFragmentArgs{"
                + "playerOneName=" + getPlayerOneName()
                + ", playerTwoName=" + getPlayerTwoName()
                + ", questionSet=" + getQuestionSet()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Starts from the original's entries. Because the Builder has its own map, setter calls
         * here do not alter original.
         */
        public Builder(ForfeitSelectFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public ForfeitSelectFragmentArgs build() {
            ForfeitSelectFragmentArgs result = new ForfeitSelectFragmentArgs(arguments);
            return result;
        }

        public Builder setPlayerOneName(String playerOneName) {
            // Applies the same non-null rule as fromBundle, so a Builder can never hold a null
            // name.
            if (playerOneName == null) {
                throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerOneName", playerOneName);
            return this;
        }

        public Builder setPlayerTwoName(String playerTwoName) {
            if (playerTwoName == null) {
                throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("playerTwoName", playerTwoName);
            return this;
        }

        public Builder setQuestionSet(int questionSet) {
            // An int cannot be null, so there is no check. Storing it marks questionSet as present
            // for toBundle and equals.
            this.arguments.put("questionSet", questionSet);
            return this;
        }

        public String getPlayerOneName() {
            return (String) arguments.get("playerOneName");
        }

        public String getPlayerTwoName() {
            return (String) arguments.get("playerTwoName");
        }

        @SuppressWarnings("unchecked")
        public int getQuestionSet() {
            return (int) arguments.get("questionSet");
        }
    }
}
