/*
 * Holds the arguments the question-set screen receives: two optional player names, kept in a map
 * that records only the keys supplied. fromBundle reads them from a Bundle, rejecting any key that
 * maps to null, and toBundle writes back only the names present. Builder collects names through
 * null-checked setters, and build copies its map into a new instance. equals, hashCode and
 * toString read through the getters.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class QuestionSetFragmentArgs implements NavArgs {
  /**
   * A key is present only if it was supplied, so the getters return null for names never given.
   */
  private final HashMap arguments = new HashMap();

  private QuestionSetFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QuestionSetFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later setter calls on that Builder leave this instance
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static QuestionSetFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QuestionSetFragmentArgs __result = new QuestionSetFragmentArgs();
    // Set before reading so the Bundle can unparcel with this app's class loader.
    bundle.setClassLoader(QuestionSetFragmentArgs.class.getClassLoader());
    // Both names are optional: an empty Bundle gives an instance whose getters both return null.
    if (bundle.containsKey("playerOneName")) {
      String playerOneName;
      playerOneName = bundle.getString("playerOneName");
      // getString yields null both for a null value and for a value of another type, and either
      // case is rejected here.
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
    return __result;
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only names that are present, so an absent name stays absent on the receiving side.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QuestionSetFragmentArgs that = (QuestionSetFragmentArgs) object;
    // Presence is compared before value; since nulls never get stored, a null getter result means
    // the key is missing.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds with multiplier 31 from 1; with both names absent the result is (1*31+0)*31+0 = 961.
    result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
    result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QuestionSetFragmentArgs{"
        + "playerOneName=" + getPlayerOneName()
        + ", playerTwoName=" + getPlayerTwoName()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@SuppressWarnings("unused") @NonNull QuestionSetFragmentArgs original) {
      // Starts from a copy of an existing instance's names, so one can be changed and a new
      // instance built.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts empty, because neither argument is required.
     */
    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public QuestionSetFragmentArgs build() {
      // The private constructor copies the map, so this Builder can go on being used after build.
      QuestionSetFragmentArgs result = new QuestionSetFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlayerOneName(@NonNull String playerOneName) {
      if (playerOneName == null) {
        throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerOneName", playerOneName);
      return this;
    }

    @NonNull
    public Builder setPlayerTwoName(@NonNull String playerTwoName) {
      if (playerTwoName == null) {
        throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerTwoName", playerTwoName);
      return this;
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
  }
}
