package com.dianping.titansmodel;

// Resolves the one given class directly and leaves every other name to the parent loader.
public class SingleClassLoader extends ClassLoader {
  private final Class targetClass;
  private final String targetName;

  public SingleClassLoader(Class targetClass) {
    this.targetClass = targetClass;
    this.targetName = targetClass.getName();
  }

  /**
   * Only an exact name match returns the held class; every other name goes to the default parent
   * loader.
   */
  @Override
  public Class<?> loadClass(String className) throws ClassNotFoundException {
    if (targetName.equals(className)) {
      return targetClass;
    }
    return super.loadClass(className);
  }
}
