/*
 * Picks, by an element's action-definition type value, a detailer that supplies the attribute
 * holding the element's action-definition reference, a display label, and extra entries for a
 * caller-supplied value map. Lookups go through getDetailerByTypeValue against an immutable map
 * built once in the static initializer. All five detailers extend the abstract base, whose
 * computeExternalParamterInfo reads the reference attribute from the element and hands parameter
 * discovery to the project's business backend project. The service task and complex gateway
 * detailers add the element's activity parameters, keyed by name, to the map, and the gateway also
 * adds its outgoing target nodes.
 */
package com.cyderex.bpm.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.mf.IBusinessBackendProject;
import com.cyderex.commons.mf.IMFElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public final class ActionDefinitionDetailerProvider {

	/**
	 * Registering a second detailer under an existing key makes build() throw
	 * IllegalArgumentException, which fails class initialization.
	 */
	public static final Map< String, IActionDefinitionDetailer > DETAILER_BY_TYPE_VALUE;
	static {
		ImmutableMap.Builder< String, IActionDefinitionDetailer > builder = ImmutableMap
				.builder();
		// An empty type value selects the generic detailer, which adds nothing to the value map.
		builder.put( "", new GenericDetailer() );
		builder.put( "bpmServiceTask", new ServiceTaskDetailer() );
		builder.put( "bpmDistributionPolicy", new DistributionPolicyDetailer() );
		builder.put( "bpmConditionalEvent", new ConditionalEventDetailer() );
		builder.put( "bpmComplexGateway", new ComplexGatewayDetailer() );
		DETAILER_BY_TYPE_VALUE = builder.build();
	}

	private static final class GenericDetailer extends AbstractActionDefinitionDetailer {
		public GenericDetailer() {
			super( "actionDefinition", "Generic" );
		}

        @Override
        public void configureActionDefinitionValues(IActionDefinitionReference model, Map< String, Object > map) {
            // nothing to do here
        }

	}

	private static final class ServiceTaskDetailer extends AbstractActionDefinitionDetailer {
		public ServiceTaskDetailer() {
			super( "serviceTaskActionDefinition", "Service Task" );
		}

        @Override
        public void configureActionDefinitionValues(IActionDefinitionReference model,
                Map<String, Object> map) {
            storeWithActivityParameters(model, map);
        }

    }

	private static final class DistributionPolicyDetailer extends AbstractActionDefinitionDetailer {
		public DistributionPolicyDetailer() {
			super( "distributionPolicyActionDefinition", "Distribution Policy" );
		}

        @Override
        public void configureActionDefinitionValues(IActionDefinitionReference model,
                Map<String, Object> map) {
            // nothing to do here
        }
	}

	private static final class ConditionalEventDetailer extends AbstractActionDefinitionDetailer {
		public ConditionalEventDetailer() {
			super( "conditionalEventActionDefinition", "Conditional Event" );
		}

        @Override
        public void configureActionDefinitionValues(IActionDefinitionReference model,
                Map<String, Object> map) {
            // nothing to do here
        }
	}

	private static final class ComplexGatewayDetailer extends AbstractActionDefinitionDetailer {
		public ComplexGatewayDetailer() {
			super( "complexGatewayActionDefinition", "Complex " );
		}

        @Override
        public void configureActionDefinitionValues(IActionDefinitionReference model,
                Map<String, Object> map) {
            // The model must be an IComplexGateway, and storeWithActivityParameters further casts
            // it to IActivityParameterHolder; either failing cast throws ClassCastException.
            IComplexGateway gateway = (IComplexGateway) model;
            storeWithActivityParameters(model, map);
            List<String> targetNodeNames = Lists.newArrayList();
            // The hash set merges connectors that lead to the same node, so target names come out
            // in hash order rather than connector order.
            Collection<IBPMNode> targetNodes = Sets.newHashSet();
            for (IFlowConnector flow : gateway.getOutgoingFlowConnectorList()) {
                targetNodes.add(flow.getTargetBPMNode());
            }
            ImmutableBiMap.Builder< String, IBPMNode > builder = ImmutableBiMap.builder();
            for (IBPMNode targetNode : targetNodes) {
                // The id stands in when the name is empty: a target with name "" and id "n2" is
                // listed as "n2".
                String name = Strings2.defaultIfEmpty(targetNode.valueOf("@name"),
                        targetNode.valueOf("@id"));
                // When two targets share a name, the first seen wins. Skipping is needed because
                // the bimap builder throws on a duplicate key at build().
                if (targetNodeNames.contains(name)) {
                    continue;
                }

                builder.put(name, targetNode);
                targetNodeNames.add(name);
            }
            // The name list and the bimap hold the same names, so templates can iterate the list
            // and resolve each name to its node.
            map.put("targetNodeNames", targetNodeNames);
            map.put("targetNodesByNames", builder.build());
        }
	}



	private static final void storeWithActivityParameters(IActionDefinitionReference model, Map< String, Object > map) {
		ImmutableMap.Builder< String, IMFElement > builder = ImmutableMap
				.builder();
		List< String > parameterNames = Lists.newArrayList();
		for ( IActivityParameter activityParam : ((IActivityParameterHolder) model)
				.getActivityParameterList() ) {
			IParameter param = (IParameter) activityParam
					.getElementById( activityParam.valueOf( "@parameter" ) );
			// Activity parameters whose reference resolves to nothing are dropped silently.
			if ( param == null ) {
				continue;
			}
			String name = Strings2.defaultIfEmpty( param.valueOf( "@name" ),
					param.valueOf( "@id" ) );
			// On a duplicate name the first parameter wins, which keeps ImmutableMap.build from
			// throwing and keeps the list and map in step.
			if ( parameterNames.contains( name ) ) {
				continue;
			}
			builder.put( name, param );
			parameterNames.add( name );
		}
		map.put( "activityParameterNames", parameterNames );
		map.put( "activityParametersByName", builder.build() );
	}

	/**
	 * Returns null for a type value with no registered detailer, so callers must check the result.
	 */
	public static IActionDefinitionDetailer getDetailerByTypeValue(String typeValue) {
		return DETAILER_BY_TYPE_VALUE.get(typeValue);
	}

	public static interface IActionDefinitionDetailer {
		String getAttributeName();

		String getLabel();

		void computeExternalParamterInfo(IActionDefinitionReference element,
				IProject project, List<String> paramNames,
				ImmutableBiMap.Builder<String, String> nameByIdMapBuilder, CouplingType type);

        void configureActionDefinitionValues(IActionDefinitionReference model,
                Map< String, Object > map);
	}

	private static abstract class AbstractActionDefinitionDetailer implements
			IActionDefinitionDetailer {

		private final String attributeName;
		private final String label;

		/**
		 * A null or empty attribute name or label throws IllegalArgumentException, so every
		 * detailer has both.
		 */
		public AbstractActionDefinitionDetailer(String attributeName, String label) {
			this.attributeName = attributeName;
			Preconditions.checkArgument(!Strings.isNullOrEmpty(attributeName));
			this.label = label;
			Preconditions.checkArgument(!Strings.isNullOrEmpty(label));
		}

		@Override
		public final String getAttributeName() {
			return attributeName;
		}

		@Override
		public final String getLabel() {
			return label;
		}

		@Override
		public final void computeExternalParamterInfo(
				IActionDefinitionReference element, IProject project,
				List<String> paramNames,
				ImmutableBiMap.Builder<String, String> nameByIdMapBuilder,
				CouplingType type) {
			// Reads the element attribute named by this detailer, for example
			// "@serviceTaskActionDefinition" for service tasks.
			String actionDefinitionIdRef = element.valueOf( "@" + attributeName );
			IBusinessBackendProject businessBackendProject = BackendProjectHelper
					.getBusinessBackendProject( project );
			// Only INPUT is passed on as true; every other coupling type is passed as false.
			businessBackendProject.computeExternalParamterInfo( actionDefinitionIdRef,
					CouplingType.INPUT == type, paramNames, nameByIdMapBuilder );
		}
	}

	private ActionDefinitionDetailerProvider() {
	}

}
