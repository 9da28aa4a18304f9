@file:JvmName("BottomNavDestinationKt")

package com.midalio.home

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.iconHomeNew
import astra.composeapp.generated.resources.iconHomeSolid
import astra.composeapp.generated.resources.iconStudy
import astra.composeapp.generated.resources.iconStudySolid
import astra.composeapp.generated.resources.person
import astra.composeapp.generated.resources.personFill
import com.selvario.home.Dashboard
import com.selvario.home.Profile
import com.selvario.home.Study

/**
 * The out projection lets entries with different route types share one list, but reading route
 * back yields Any. Each entry pairs an unselected icon with its selected counterpart.
 */
val destinations: List<BottomNavDestination<out Any>> = listOf(
    BottomNavDestination(
        name = "Home",
        route = Dashboard,
        iconUnselected = Res.drawable.iconHomeNew,
        iconSelected = Res.drawable.iconHomeSolid
    ),
    BottomNavDestination(
        name = "Study",
        route = Study,
        iconUnselected = Res.drawable.iconStudy,
        iconSelected = Res.drawable.iconStudySolid
    ),
    BottomNavDestination(
        name = "Profile",
        route = Profile,
        iconUnselected = Res.drawable.person,
        iconSelected = Res.drawable.personFill
    )
)
