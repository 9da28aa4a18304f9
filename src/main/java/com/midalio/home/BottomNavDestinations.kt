/*
 * Defines the Home, Study and Profile bottom navigation entries, each tying a route object to an
 * outline icon and a filled icon for when it is selected. The JvmName annotation names the
 * compiled facade class BottomNavDestinationKt, so JVM callers reach destinations through that
 * class name.
 */
@file:JvmName("BottomNavDestinationKt")

package com.midalio.home

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_home_new
import astra.composeapp.generated.resources.icon_home_solid
import astra.composeapp.generated.resources.icon_study
import astra.composeapp.generated.resources.icon_study_solid
import astra.composeapp.generated.resources.person
import astra.composeapp.generated.resources.person_fill
import com.selvario.home.Dashboard
import com.selvario.home.Profile
import com.selvario.home.Study

/**
 * The out Any projection lets entries whose routes have different types share one list.
 */
val destinations: List<BottomNavDestination<out Any>> = listOf(
    BottomNavDestination(
        name = "Home",
        route = Dashboard,
        iconUnselected = Res.drawable.icon_home_new,
        iconSelected = Res.drawable.icon_home_solid
    ),
    BottomNavDestination(
        name = "Study",
        route = Study,
        iconUnselected = Res.drawable.icon_study,
        iconSelected = Res.drawable.icon_study_solid
    ),
    BottomNavDestination(
        name = "Profile",
        route = Profile,
        iconUnselected = Res.drawable.person,
        iconSelected = Res.drawable.person_fill
    )
)
