#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): installs Debian's aapt where it is missing,
# unpacks the AARs, puts their classes in target/classes, compiles the app's and the libraries' resources into R classes and target/resources.ap_,
# and lays out the sources that are built (every file of src/main/java but those that stay out of the build).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

T=target
resdirs=() ; packages=()
# the AARs, copied into target/aar-files by Maven (initialize phase)
for aar in $T/aar-files/*.aar; do
  dir=$T/aars/$(basename "$aar" .aar)
  [ -f "$dir/classes.jar" ] || { rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  # aapt 1 does not read <id name="x"/>
  [ -f "$dir/res/values/values.xml" ] && sed -E -i 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  # their classes join the build's output, on every class path of the build and the tests
  mark=$T/classes/.aar-$(basename "$dir")
  [ -f "$mark" ] || { mkdir -p $T/classes && unzip -qo "$dir/classes.jar" -d $T/classes -x META-INF/MANIFEST.MF && touch "$mark"; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Files that stay out of the build (README, "Stays out of the build"): left in the tree, not compiled.
OUT='com/velvidex/app/AdInfoImpl.kt com/velvidex/app/AppInfoImpl.kt com/velvidex/base/debug/page/tabs/info/JenkinsParamView.kt
com/velvidex/base/business/utlis/BgUtils.kt com/torrato/shuanyrhc/DataBinderMapperImpl.java
com/torrato/shuanyrhc/views/other/ViewPagerLayoutManager.kt com/torrato/shuanyrhc/views/other/ChildAttachStateChangeListener.kt
com/torrato/shuanyrhc/model/VmDownInfo.kt com/torrato/shuanyrhc/views/view/IncomeFriendView.kt
com/torrato/shuanyrhc/views/view/RoundProgressBar.kt com/torrato/shuanyrhc/news/ItemDecoration.kt
com/torrato/shuanyrhc/utils/idcard/IDCardInfoExtractor.kt com/torrato/shuanyrhc/databinding/LayoutShareBinding.java
com/torrato/shuanyrhc/databinding/AdContainerLightBinding.java com/torrato/shuanyrhc/databinding/AdContainerHomeMeBinding.java'
rm -rf $T/src-built && mkdir -p $T/src-built
(cd src/main/java && find . -type f) | while read -r f; do
  f=${f#./}
  case " $(echo $OUT) " in *" $f "*) continue ;; esac
  mkdir -p "$T/src-built/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$T/src-built/$f"
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "resources: R classes for com.torrato.shuanyrhc and ${#packages[@]} libraries, $T/resources.ap_"
