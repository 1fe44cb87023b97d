// Stand-in for Bukkit's Skeleton: a mob that is a normal or a wither skeleton.
package org.bukkit.entity;

public class Skeleton extends LivingEntity {
    public enum SkeletonType { NORMAL, WITHER }

    private SkeletonType skeletonType = SkeletonType.NORMAL;

    public void setSkeletonType(SkeletonType type) {
        skeletonType = type;
    }
}
