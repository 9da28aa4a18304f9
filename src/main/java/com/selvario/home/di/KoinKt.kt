/*
 * Wires the home feature's object graph for Koin. repositoryModule builds four repositories as
 * shared singletons from an auth-qualified dependency, the dispatcher bound under the name
 * "IODispatcher" and other dependencies looked up by type. viewModelModule registers the screen
 * view models that in turn resolve those repositories. Both modules must be loaded alongside
 * modules that supply the auth-qualified and "IODispatcher" bindings, because Koin reports a
 * missing binding only when a definition is first resolved at runtime, not at compile time.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.NewCategoriesSecondViewModel
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.home.ui.courses.CoursesViewModel
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import com.selvario.home.ui.notice.NoticeViewModel
import com.selvario.home.ui.noticelist.NoticeListViewModel
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel
import com.selvario.home.ui.policies.PoliciesViewModel
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import com.selvario.home.ui.solution.viewmodel.SolutionViewModel
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import com.selvario.home.ui.test.viewmodel.ExplanationViewModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.TestListViewModel
import com.selvario.home.ui.transaction.TransactionViewModel
import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.network.di.authQualifier
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val repositoryModule = module {
    // Each single is created lazily on first request and then shared by every consumer in the same
    // Koin container. Arguments are matched to constructor parameters by position, and each bare
    // get() resolves by the parameter's inferred type, so two unqualified parameters of the same
    // type would receive the same instance.
    single { HomeRepository(get(authQualifier), get(named("IODispatcher")), get(), get(), get()) }
    single { ContentRepository(get(authQualifier), get(named("IODispatcher")), get(), get()) }
    single { StoreRepository(get(authQualifier), get(named("IODispatcher")), get(), get()) }
    // Argument order follows this repository's own constructor: the named dispatcher comes third
    // rather than second as in the three repositories above, and no auth-qualified binding is
    // requested here.
    single { HomeZoomLiveRepository(get(),get(),get(named("IODispatcher"))) }
}

val viewModelModule = module {
    // viewModelOf calls an unqualified get() for every constructor parameter, so each view model
    // listed this way can only take dependencies bound by type alone, such as the repositories
    // above or a SavedStateHandle. Koin creates one instance per ViewModelStoreOwner, and the
    // AndroidX ViewModel store keeps it across configuration changes.
    viewModelOf(::HomeViewModel)
    viewModelOf(::DashboardViewModel)

    viewModelOf(::CategoriesFirstViewModel)
    viewModelOf(::NewCategoryFirstViewModel)
    viewModelOf(::CategoriesSecondViewModel)
    viewModelOf(::CategoriesThirdViewModel)
    viewModelOf(::CategoriesFourthViewModel)
    // The SavedStateHandle comes from the navigation entry the screen's koinViewModel() runs in
    viewModel { PDFViewModel(get(), get(named("IODispatcher")), get(), get()) }
    viewModelOf(::ProfileViewModel)
    viewModelOf(::PoliciesViewModel)
    viewModelOf(::LawsViewModel)
    viewModelOf(::CategoryWiseLawsViewModel)
    viewModelOf(::StoreViewModel)
    viewModelOf(::DescriptionViewModel)
    viewModelOf(::SelectPaymentViewModel)
    viewModelOf(::TestListViewModel)
    viewModelOf(::CoursesViewModel)
    viewModelOf(::TestInstructionViewModel)
    viewModelOf(::ChapterTestViewModel)
    viewModelOf(::TestScoreViewModel)
    viewModelOf(::ExplanationViewModel)
    viewModelOf(::SolutionListViewModel)
    viewModelOf(::SolutionViewModel)
    viewModelOf(::FullPhotoViewModel)
    viewModelOf(::StudyViewModel)
    viewModelOf(::TransactionViewModel)
    viewModelOf(::NewCategoriesSecondViewModel)
    viewModelOf(::ChapterWithVideosViewModel)
    viewModelOf(::ChaptersWithNotesViewModel)
    viewModelOf(::ChapterWithTestViewModel)
    viewModelOf(::NoticeViewModel)
    viewModelOf(::NoticeListViewModel)
    viewModelOf(::ChapterWiseTestViewModel)
    viewModelOf(::CompleteSetViewModel)
    viewModelOf(::SubjectiveWiseTestViewModel)
    viewModelOf(::LiveTestViewModel)
    viewModelOf(::ContactViewModel)
    // Declared by hand rather than with viewModelOf because the dispatcher needs the
    // "IODispatcher" qualifier, which viewModelOf cannot supply. The SavedStateHandle comes from
    // the navigation entry the screen's koinViewModel() runs in.
    viewModel { SubjectiveViewModel(get(),get(named("IODispatcher")),get(),get(),get()) }
    // ZoomLiveViewModel goes through viewModelOf, so unlike SubjectiveViewModel above it receives
    // no named dispatcher from this module.
    viewModelOf(::ZoomLiveViewModel)

    viewModelOf(::DesktopLoginViewModel)

}
